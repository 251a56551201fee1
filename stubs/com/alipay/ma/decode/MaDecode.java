package com.alipay.ma.decode;

import android.graphics.Bitmap;

import com.alipay.ma.MaLogger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.StringUtils;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the scan engine's bitmap decoder (a native library on a device): hands the
 * decoding on to ZXing and returns each code found as a {@link DecodeResult} with its payload
 * bytes, which the scanner turns into text. Like a device's engine it reads a bar code turned a
 * quarter too (ZXing's one-dimensional readers read along the picture's rows only).
 */
public final class MaDecode {
    private static final EnumSet<BarcodeFormat> PRODUCT_CODES = EnumSet.of(BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
    private static final EnumSet<BarcodeFormat> BARCODES = EnumSet.of(BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.ITF);

    private MaDecode() {
    }

    /**
     * Decodes up to {@code maxCount} codes of the kinds in {@code codeMask} (see
     * {@link DecodeType}); null when none is found. The last argument (false at every call)
     * selects nothing here.
     */
    public static DecodeResult[] bitmapDecodeJ(Bitmap bitmap, int codeMask, int maxCount, boolean flag) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((codeMask & DecodeType.QRCODE.mask) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((codeMask & DecodeType.BARCODE.mask) != 0) {
            formats.addAll(PRODUCT_CODES);
            formats.addAll(BARCODES);
        }
        if (formats.isEmpty()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            // A bar code turned a quarter: read from the picture turned a quarter.
            int[] turned = new int[width * height];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    turned[y * height + x] = pixels[(height - 1 - x) * width + y];
                }
            }
            try {
                found = new GenericMultipleBarcodeReader(reader).decodeMultiple(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(height, width, turned))), hints);
            } catch (NotFoundException again) {
                MaLogger.d("MaDecode", "bitmapDecodeJ: no code");
                return null;
            }
        }
        List<DecodeResult> results = new ArrayList<>();
        for (Result result : found) {
            if (maxCount > 0 && results.size() >= maxCount) {
                break;
            }
            results.add(toDecodeResult(result));
        }
        MaLogger.i("MaDecode", "bitmapDecodeJ: " + results.size() + " code(s)");
        return results.toArray(new DecodeResult[0]);
    }

    /**
     * The engine's check that the host app may use Alipay's scan service (its signatures are on
     * Alipay's list, held in the native engine). The list cannot be had here, so no host passes.
     */
    public static boolean checkHostAppIdentifyJ(String signatures) {
        MaLogger.i("MaDecode", "checkHostAppIdentifyJ: host not on the list");
        return false;
    }

    /**
     * The engine's signature of a consult request, made with a key the native engine holds; none
     * is made here (requests are refused by {@link #checkHostAppIdentifyJ} before they are signed).
     */
    public static String generateSdkRpcSignJ(String sceneChannelId, String paiType, String productId, String maText) {
        return null;
    }

    private static DecodeResult toDecodeResult(Result result) {
        DecodeResult decodeResult = new DecodeResult();
        BarcodeFormat format = result.getBarcodeFormat();
        decodeResult.format = format.name();
        if (format == BarcodeFormat.QR_CODE) {
            decodeResult.type = DecodeResult.TYPE_QR;
        } else if (PRODUCT_CODES.contains(format)) {
            decodeResult.type = DecodeResult.TYPE_PRODUCT;
        } else {
            decodeResult.type = DecodeResult.TYPE_BARCODE;
        }
        byte[] bytes = payloadBytes(result);
        decodeResult.bytes = bytes;
        decodeResult.strLen = bytes.length;
        return decodeResult;
    }

    /**
     * The code's own bytes where they carry the whole text (a QR code in byte mode, in whatever
     * charset it was written), else the text in UTF-8.
     */
    private static byte[] payloadBytes(Result result) {
        String text = result.getText() == null ? "" : result.getText();
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        Object segments = metadata == null ? null : metadata.get(ResultMetadataType.BYTE_SEGMENTS);
        if (segments instanceof List) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Object segment : (List<?>) segments) {
                byte[] part = (byte[]) segment;
                out.write(part, 0, part.length);
            }
            byte[] raw = out.toByteArray();
            Charset charset = StringUtils.guessCharset(raw, null);
            if (charset != null && text.equals(new String(raw, charset))) {
                return raw;
            }
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
