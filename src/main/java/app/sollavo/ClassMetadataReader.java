/*
 * Turns the annotations declared on a class into a FileUploadResponse header and wraps it with the
 * class in a ClassWrapper, or returns null when no usable header is found. The class also
 * implements three interfaces: d hands out a fixed W_2, fallbackValue rejects every call, and
 * clearChatHistory releases the chat manager held by LiveChatListener.
 */
package app.sollavo;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.W_2;
import androidx.lifecycle.S_2;
import androidx.lifecycle.V_2;

import app.charrange.CollectionUtils;
import app.lorvorix.LiveChatListener;
import app.meta.MetadataSource;
import app.meta.flags.DeclarationFlags;
import app.meta.flags.MetadataVersion;
import app.meta.header.ArgumentVisitor;
import app.meta.header.ClassHeaderBuilder;
import app.meta.header.HeaderKind;
import app.meta.known.KnownTypes;
import app.meta.reader.ClassMapper;
import app.meta.spi.ReflectionSource;
import app.reflect2.ClassWrapper;
import app.transform.ClassId;
import app.types.SourceKind;
import app.ui2.FileUploadResponse;
import kotlin.jvm.internal.Intrinsics;
import chat.ChatManager;
import httpdns.dispatch.AppContext;

import java.lang.annotation.Annotation;

public final class ClassMetadataReader implements MetadataSource, ReflectionSource, V_2 {
    /**
     * Builds a class header from the declared annotations of the class; returns null when no usable header is found.
     */
    public static ClassWrapper readKotlinMetadata(Class klass) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        ClassHeaderBuilder header = new ClassHeaderBuilder();
        header.versionArray = null;
        header.flags = null;
        header.extraString = null;
        header.extraInt = 0;
        header.packageName = null;
        header.data = null;
        header.strings = null;
        header.incompatibleData = null;
        header.kind = null;

        // Only annotations placed directly on the class are read. An unannotated class leaves kind
        // null, so the method returns null.
        Annotation[] annotations = klass.getDeclaredAnnotations();
        Annotation[] rawAnnotations = annotations;
        int i = 0;
        for (int length = rawAnnotations.length; i < length; i++) {
            Annotation rawAnnotation = rawAnnotations[i];
            Intrinsics.checkNotNullExpressionValue(rawAnnotation, "annotation");
            Annotation annotation = rawAnnotation;
            Class annotationClass = CollectionUtils.javaClassOf(CollectionUtils.annotationClassOf(annotation));
            ClassId classId = ClassMapper.classIdOf(annotationClass);
            ArgumentVisitor visitor;
            // A KnownTypes.METADATA annotation is always visited. Any other annotation is visited
            // only while ignoreOldMetadata is false and no kind is set, so the first one found in
            // kindsByClassId fixes header.kind and later ones are skipped.
            if (classId.asFqName().equals(KnownTypes.METADATA)) {
                visitor = new ArgumentVisitor(header, 0, 0);
            } else if (ClassHeaderBuilder.ignoreOldMetadata || header.kind != null) {
                visitor = null;
            } else {
                HeaderKind kind;
                HeaderKind mappedKind = (HeaderKind) ClassHeaderBuilder.kindsByClassId.get(classId);
                if (mappedKind != null) {
                    kind = mappedKind;
                    header.kind = kind;
                    visitor = new ArgumentVisitor(header, 1, 0);
                } else {
                    visitor = null;
                }
            }
            // Annotations that got no visitor have their arguments ignored.
            if (visitor != null) {
                AppContext.visitAnnotationArguments(visitor, annotation, annotationClass);
            }
        }

        FileUploadResponse classHeader;
        // A header is built only when both a kind and a version array were collected.
        if (header.kind != null && header.versionArray != null) {
            // The bit with value 8 in extraInt becomes the flag. For example, extraInt 9 gives 9 &
            // 8 = 8, so true, while extraInt 1 gives false.
            MetadataVersion metadataVersion = new MetadataVersion(header.versionArray, (header.extraInt & 8) != 0);
            // An incompatible version still yields a header, but its data is moved to
            // incompatibleData.
            if (!metadataVersion.isCompatible()) {
                header.incompatibleData = header.data;
                header.data = null;
            } else if (header.kind == HeaderKind.CLASS || header.kind == HeaderKind.FILE_FACADE || header.kind == HeaderKind.MULTIFILE_CLASS_PART) {
                // These three kinds need data when compatible, so null data returns null here.
                // Other kinds continue with null data.
                if (header.data == null) {
                    classHeader = null;
                    FileUploadResponse newClassHeader = classHeader;
                    if (newClassHeader == null) {
                        return null;
                    }
                    return new ClassWrapper(klass, newClassHeader);
                }
            }
            HeaderKind headerKind = header.kind;
            DeclarationFlags flags = header.flags;
            if (flags == null) {
                flags = DeclarationFlags.DEFAULT;
            }
            classHeader = new FileUploadResponse(headerKind, metadataVersion, flags, header.data, header.incompatibleData, header.strings, header.extraString, header.extraInt, header.packageName);
        } else {
            classHeader = null;
        }
        FileUploadResponse newClassHeader = classHeader;
        if (newClassHeader == null) {
            return null;
        }
        return new ClassWrapper(klass, newClassHeader);
    }

    @Override
    public S_2 d(Class modelClass) {
        return new W_2(true);
    }

    /**
     * LiveChatListener.chatManager must be set, since release is called on it directly after
     * logging.
     */
    public static void clearChatHistory() {
        ChatManager chatManager = LiveChatListener.chatManager;
        l1_2.x("releaseChat() called clearHistory = ", true, "LiveRecognizeModel");
        LiveChatListener.chatManager.release(true);
    }

    @Override
    public SourceKind fallbackValue() {
        throw new IllegalStateException("This method should not be called");
    }
}
