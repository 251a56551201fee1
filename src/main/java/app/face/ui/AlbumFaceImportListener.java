/*
 * Records what recognition finds in one album image that is being imported under a given nickname,
 * writing into state the caller owns and passes in. A recognized face is cropped and saved to a
 * file named from the prefix and index. A FaceEntry holding the nickname and the saved relative
 * path is then added to the shared list, and the shared flag is set true. An error sets the flag
 * false. A duplicate face leaves the flag alone and may instead give the nickname to the stored
 * face it matched.
 */
package app.face.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.data.face.FaceRepository;
import app.face.recognition.FaceCallbackBase;
import app.face2.FaceNativeHelper;
import app.util.FaceFileUtil;
import app.util.VisionLog;
import entity.FaceEntry;
import kotlin.jvm.internal.Ref.BooleanRef;
import recycler.diff.RecognitionResult;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumFaceImportListener extends FaceCallbackBase {
   public final int index;
   public final String prefix;
   public final String nickname;
   /**
    * Shared with the caller; each successful recognition appends one entry here.
    */
   public final List entries;
   public final BooleanRef successHolder;
   public final long imageId;

   public AlbumFaceImportListener(int index, String prefix, String nickname, ArrayList entries, BooleanRef successHolder, long imageId) {
      this.index = index;
      this.prefix = prefix;
      this.nickname = nickname;
      this.entries = entries;
      this.successHolder = successHolder;
      this.imageId = imageId;
   }

   @Override
   public final void onRecognizeError(int errorCode, RecognitionResult result) {
      VisionLog.debug("FaceRecognizedListener", "importAlbumIntelligentNamings onFailed imageId=" + this.imageId + " errorCode=" + errorCode);
      this.successHolder.element = false;
   }

   @Override
   public final void onFaceAlreadyExists(String message, RecognitionResult result) {
      VisionLog.debug("FaceRecognizedListener", "importAlbumIntelligentNamings onFailedFaceDuplicate imageId=" + this.imageId);
      int[] indices;
      if (result != null) {
         indices = (int[])result.indices;
      } else {
         indices = null;
      }

      // Only the first matched index is used. The stored face gets the nickname only when it has
      // none yet and no other face already carries this nickname, so an existing name is never
      // overwritten and the nickname is not given to two faces.
      if (indices != null && indices.length != 0) {
         int faceId = indices[0];
         FaceRepository repository = FaceRepository.Companion.getInstance();
         FaceEntry entry = repository.getFaceById(faceId);
         if (entry != null && TextUtils.isEmpty(entry.nickname) && repository.getFaceByName(this.nickname) == null) {
            FaceNativeHelper.updateFaceInDatabase(new FaceEntry(faceId, this.nickname));
         }
      }
   }

   @Override
   public final void onFaceRecognized(Bitmap bitmap, RecognitionResult result) {
      float[] faceData = (float[])result.payload;
      Intrinsics.checkNotNull(faceData);
      // A null payload throws at checkNotNull; an empty one saves no file, adds no entry and
      // leaves the flag unchanged.
      if (faceData.length != 0) {
         StringBuilder builder;
         // Pads the index to two digits: prefix "img" with index 7 gives "img_07", while index 12
         // gives "img_12".
         if (this.index < 10) {
            builder = new StringBuilder();
            builder.append(this.prefix);
            builder.append("_0");
         } else {
            builder = new StringBuilder();
            builder.append(this.prefix);
            builder.append('_');
         }

         String fileName = builder.append(this.index).toString();
         // Only the second element of the pair returned by saveFile, the relative path, is kept
         // and stored in the new entry.
         String relativePath = (String)FaceFileUtil.saveFile(bitmap, false, fileName, (Rect)result.bounds, 2).second;
         VisionLog.debug("FaceRecognizedListener", "importAlbumIntelligentNamings nickname=" + this.nickname + " relativePath=" + relativePath);
         FaceEntry entry = new FaceEntry(0, this.nickname, relativePath);
         this.entries.add(entry);
         this.successHolder.element = true;
      }
   }
}
