/*
 * Passes scanned product codes to the Alipay inside SDK, entirely through reflection, and maps its
 * answer to result codes. Once the SDK class is present, matches() accepts any barcode (decode
 * type 0), and other codes only when they contain a rule fragment. handleProduct() builds a
 * ScanCodeV2Model, starts the action synchronously, and turns the returned code value and
 * scanStatus into 405, 406, 203, 201 or 202. Unknown answers and exceptions go to fallback(),
 * which runs synchronously for process() and asynchronously for handle().
 */
package app.scan.result;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

import scan.ScanResult;
import utils.AppLogger;
import utils.QrCodeUtils;
import utils.ReflectUtils;

/**
 * 商品码（主要是支付宝的）
 */
public final class ProductResultHandler extends ResultHandler {

    public ProductResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "ProductResultHandler";
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        if (!QrCodeUtils.insideChecked) {// 未判断
            try {
                // On success both flags are set, so the lookup runs once; a missing class leaves
                // insideChecked false and the lookup is retried on each call.
                Class.forName("com.alipay.android.phone.inside.api.model.request.ScanCodeV2Model");
                QrCodeUtils.supportInside = true;
                QrCodeUtils.insideChecked = true;
            } catch (Exception e) {
                AppLogger.error("QRcodeUtils", "isSupportIot.exception = " + e);
                QrCodeUtils.supportInside = false;
            }
        }

        if (!QrCodeUtils.supportInside) {// 不支持，直接返回
            return false;
        }

        // Barcodes skip the rule check, so while the SDK is present every type-0 code is claimed
        // here.
        if (decodeResult.type == 0) {
            return true;
        }

        ScanRule.Rule rule = this.rule.getRule();
        if (rule == null) {
            return false;
        }

        String code = decodeResult.strCode;
        ArrayList<String> inside = (ArrayList<String>) rule.getInside();
        if (inside == null || inside.size() == 0) {
            return false;
        }

        for (String item : inside) {
            // Only the code is lower-cased, so a fragment must be lower case to match.
            if (code.toLowerCase().contains(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {
        handleProduct(decodeResult, result, false);
    }

    @Override
    public final ScanResult process(DecodeResult decodeResult, ScanResult result) {
        handleProduct(decodeResult, result, true);
        return result;
    }


    public final ScanResult handleProduct(DecodeResult decodeResult, ScanResult result, boolean sync) {

        String code = decodeResult.strCode;

        try {

            Object scanCodeV2Model =
                    Class.forName("com.alipay.android.phone.inside.api.model.request.ScanCodeV2Model")
                            .newInstance();


            ReflectUtils.invokeMethod(scanCodeV2Model, "setCode", new Class[]{String.class}, code);


            int type;
            // getDeclaredField looks only at the model class itself; if the field is absent, the
            // exception lands in the catch below and the scan falls back.
            if (decodeResult.type == 0) {
                type = 8009;

                Field codeType = scanCodeV2Model.getClass().getDeclaredField("codeType");
                codeType.setAccessible(true);
                codeType.set(scanCodeV2Model, "barCode");
            } else {
                type = 8006;

                Field codeType = scanCodeV2Model.getClass().getDeclaredField("codeType");
                codeType.setAccessible(true);
                codeType.set(scanCodeV2Model, "qrCode");
            }

            // Stored before the SDK call, so it is set on every later exit, including the early
            // return on a null answer.
            result.resultType = type;

            ReflectUtils.invokeMethod(scanCodeV2Model, "setRouteDirectly", new Class[]{boolean.class}, true);
            ReflectUtils.invokeMethod(scanCodeV2Model, "setUseInsideMode", new Class[]{boolean.class}, true);
            ReflectUtils.invokeMethod(scanCodeV2Model, "setTimeout", new Class[]{int.class}, 3);

            AppLogger.info(tag, "scanCode: scanCode start");

            Object baseResult =
                    ReflectUtils.invokeMethod(
                            ReflectUtils.forName("com.alipay.android.phone.inside.service.InsideOperationService"),
                            "startAction",
                            new Class[]{Context.class, Class.forName("com.alipay.android.phone.inside.api.model.BaseModel")},
                            context, scanCodeV2Model);

            // A null answer returns with only resultType set: no code, no package and no fallback.
            if (baseResult == null) {
                return result;
            }

            Object jsonString = ReflectUtils.invokeNoArg(baseResult, "toJsonString");
            AppLogger.debug(tag, "scanCode: " + jsonString);

            AppLogger.info(tag, "scanCode: scanCode end");

            String codeValue = (String) ReflectUtils.invokeNoArg(baseResult, "getCodeValue");
            // 9003 and 9004 map to codes 405 and 406 and return without a package name.
            if ("scan_v2_9003".equals(codeValue)) {
                type = 405;
                result.code = type;
                return result;
            } else if ("scan_v2_9004".equals(codeValue)) {
                type = 406;
                result.code = type;
                return result;
            } else if ("scan_v2_9001".equals(codeValue)) {
                // 不知道，查询识别类型
                fallback(decodeResult, result, sync);
                return result;
            }

            if ("scan_v2_9000".equals(codeValue)) {
                // 成功，要区分是否需要安装支付宝
                JSONObject jsonObject = new JSONObject((String) ReflectUtils.invokeNoArg(baseResult, "getResult"));
                // optString gives a non-null value for a missing key, so the switch cannot throw
                // on null and an absent status takes the default branch.
                String scanStatus = jsonObject.optString("scanStatus");

                switch (scanStatus) {
                    case "ALIPAY_DEAL":// 商品明确
                        type = 203;
                        break;

                    case "ALIPAY_VERSION_UNMATCH":// 不支持的支付宝版本
                        type = 201;
                        break;
                    case "ALIPAY_NOT_INSTALL":// 未安装
                        type = 202;
                        break;

                    default:// 未知状态，查询类型识别
                        fallback(decodeResult, result, sync);
                        return result;
                }

                // Only the three known statuses reach this point, and each is paired with the
                // Alipay package name.
                result.code = type;
                result.packageName = "com.eg.android.AlipayGphone";

                return result;
            }

        } catch (Exception e) {
            AppLogger.info(tag, "onHandler.exception = " + e.getCause());
            // Any failure, such as a missing class, field or method or a malformed JSON result,
            // falls back with the same sync flag.
            fallback(decodeResult, result, sync);
            return result;
        }

        // Reached when codeValue is none of the four known values, including when it is null.
        fallback(decodeResult, result, sync);
        return result;
    }
}
