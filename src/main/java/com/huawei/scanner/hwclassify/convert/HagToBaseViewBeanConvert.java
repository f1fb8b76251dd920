/*
 * Turns the cloud classification response into a HagCloudViewBean wrapped in HwClassifyResult.
 * convertResultToBaseViewBean is the entry point: it checks the result code, parses the
 * hagResultInfos JSON string, takes the card and template content from the first result's ability
 * command body, and builds a bean chosen by the top-level category through getHagCloudViewBean.
 * For categories other than questionBank, the card's template text is then fetched by URL through
 * CardDownloader and kept in a static map shared by all instances, so a later conversion with the
 * same URL reuses it. Each failure returns HwClassifyResult.createError(1); only the null and code
 * checks also report through OperationReporter.
 */
package com.huawei.scanner.hwclassify.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.report.OperationReporter;
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData;
import com.huawei.scanner.hwclassify.bean.CloudDetailsResult;
import com.huawei.scanner.hwclassify.bean.HagAutomobileViewBean;
import com.huawei.scanner.hwclassify.bean.HagCalorieViewBean;
import com.huawei.scanner.hwclassify.bean.HagCelebrityViewBean;
import com.huawei.scanner.hwclassify.bean.HagCloudViewBean;
import com.huawei.scanner.hwclassify.bean.HagFlowerViewBean;
import com.huawei.scanner.hwclassify.bean.HagKirinCalorieViewBean;
import com.huawei.scanner.hwclassify.bean.HagQusetionBankVIewBean;
import com.huawei.scanner.hwclassify.bean.HagResultInfos;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwHagServerResultBean;
import com.huawei.scanner.hwclassify.common.CalorieUtil;
import com.huawei.scanner.hwclassify.common.CardDownloader;
import com.huawei.scanner.hwclassify.common.QueryCard;

import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

/**
 * hagservice返回结果bean转换器
 *
 */

public class HagToBaseViewBeanConvert {
    /**
     * 0表示网络查询成功
     */
    public static final String HW_CLOUD_REQUEST_SUCCESS_CODE = "0000000000";

    /**
     * Holds the same ten-zero text as the public success code; the server code has to match it
     * exactly.
     */
    private static final String RET_OK = "0000000000";

    private static final String TAG = "HagToBaseViewBeanConvert";

    private static final String SERVICE_ID_BAIDU = "baidu";

    public static final String SERVICE_ID_MEITUAN = "meituan";

    public static final String SERVICE_ID_AUTOMOBILE = "automobile";

    public static final String SERVICE_ID_PLANT = "plant";

    public static final String SERVICE_ID_JIANYUE = "jianyue";

    private static final String SERVICE_ID_QUESTION_BANK = "questionBank";

    private static final String UNIT_WEIGHT = "100";

    /**
     * Static, so it is shared by every converter instance in the process; it maps a card URL to
     * its template text. This class only adds or replaces entries and never removes them.
     */
    private static HashMap<String, String> sCachedCardMap = new HashMap<>(1);

    private final OperationReporter operationReporter;

    /**
     * Called only from parseCardUrl, when the cache has no usable template for the URL.
     */
    private CardDownloader mCardDownloader;

    public HagToBaseViewBeanConvert() {
        mCardDownloader = new CardDownloader();
        // Taken from the Koin container, so an OperationReporter must be defined there before a
        // converter is constructed.
        operationReporter = KoinJavaComponent.get(OperationReporter.class);
    }

    private Optional<HagCloudViewBean> convertBaseCloudViewBean(HwHagServerResultBean.ResultBean hwHagServerResultBean,
        String category) {
        Logger.logInfo(TAG, "convertBaseCloudViewBean category:" + category);
        CloudDetailsResult details = hwHagServerResultBean.getDetails();
        if (details == null) {
            Logger.error(TAG, "convertBaseCloudViewBean detail is null");
            return Optional.empty();
        }
        // The bean type depends on the category; the title, category and report name are then set
        // on whichever bean came back, including the plain fallback beans.
        HagCloudViewBean hagCloudViewBean = getHagCloudViewBean(hwHagServerResultBean, category, details);
        // Question bank results use the category itself as title and report name and need no
        // details name; for any other category a null name makes the whole conversion fail.
        if (SERVICE_ID_QUESTION_BANK.equals(category)) {
            hagCloudViewBean.setTitle(category);
            hagCloudViewBean.setCategory(category);
            // ReporterCacheData is written here, before the caller checks the template content, so
            // it can hold a name even when the conversion fails afterwards.
            ReporterCacheData.setNormalResultName(category);
        } else {
            if (details.getName() == null) {
                Logger.error(TAG, "convertBaseCloudViewBean get name is null");
                return Optional.empty();
            }
            String name = details.getName();
            hagCloudViewBean.setTitle(name);
            hagCloudViewBean.setCategory(category);
            ReporterCacheData.setNormalResultName(name);
        }
        return Optional.of(hagCloudViewBean);
    }

    private QueryCard generateCard(HagResultInfos.Card hagResultCard) {
        QueryCard card = new QueryCard();
        // A null card yields an empty QueryCard with null fields and minPlatformVer 0; this is
        // what the question bank case gets, since the caller lets its card be missing.
        if (hagResultCard == null) {
            return card;
        }
        card.setVersion(hagResultCard.getVersion());
        card.setCardId(hagResultCard.getCardId());
        card.setTemplateId(hagResultCard.getTemplateId());
        card.setTemplatedId(hagResultCard.getTemplatedId());
        // The name is the fixed text "name", not a value from the server card; priority, icon and
        // app link fields are not copied here and stay null.
        card.setName("name");
        card.setUrl(hagResultCard.getUrl());
        card.setParameters(hagResultCard.getParameters());
        card.setCardTemplateIntegritySign(hagResultCard.getCardTemplateIntegritySign());
        card.setMinPlatformVer(hagResultCard.getMinPlatformVer());
        card.setAppPkgName(hagResultCard.getAppPkgName());
        return card;
    }

    @NotNull
    private HagCloudViewBean getAutomobileViewBean(CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        // Only the first content element is read; a null or empty array, or a first element
        // without a comb body, gives a plain HagCloudViewBean.
        if (details.getContent() == null || details.getContent().length <= 0) {
            Logger.logInfo(TAG, "Classify Level REQ_CATEGORY_AUTOMOBILE content invalid");
            hagCloudViewBean = new HagCloudViewBean();
        } else {
            CloudDetailsResult.AutoMobileContent content = details.getContent()[0];
            if (content != null && content.getCombBody() != null) {
                hagCloudViewBean = new HagAutomobileViewBean(content.getCombBody());
            } else {
                Logger.logInfo(TAG, "Classify Level REQ_CATEGORY_AUTOMOBILE content 0 invalid");
                hagCloudViewBean = new HagCloudViewBean();
            }
        }
        return hagCloudViewBean;
    }

    @NotNull
    private HagCloudViewBean getCalorieViewBean(CloudDetailsResult details) {
        // The Kirin helper returns null when there is no usable weight and a plain bean when
        // parsing fails; neither passes instanceof, so both fall back to the cloud calorie bean.
        // For example, weight "100" skips the Kirin path, and calorie "52.9" then becomes 52.
        HagCloudViewBean hagCalorieViewBean = getHagKirinCalorieViewBean(details);
        if (hagCalorieViewBean instanceof HagKirinCalorieViewBean) {
            return hagCalorieViewBean;
        }
        return getHagCalorieCloudViewBean(details);
    }

    private Optional<HagResultInfos.Card> getCard(ArrayList<HagResultInfos> hagResults) {
        // Walks the same first-result path as getTemplateContentObject; any missing level gives
        // empty, which the caller treats as an error for every category except questionBank.
        HagResultInfos.Body body = getHagBody(hagResults).orElse(null);
        if (body == null) {
            return Optional.empty();
        }
        HagResultInfos.Card hagCard = body.getCard();
        if (hagCard == null) {
            Logger.logInfo(TAG, "card is null");
            return Optional.empty();
        }
        return Optional.of(hagCard);
    }

    @NotNull
    private HagCloudViewBean getCelebrityViewBean(CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        // With no profession the celebrity case still returns a plain bean, so the conversion does
        // not fail here.
        if (details.getProfession() != null) {
            hagCloudViewBean = new HagCelebrityViewBean(details.getProfession());
        } else {
            Logger.logInfo(TAG, "convertBaseCloudViewBean REQ_CATEGORY_CELEBRITY profession is null");
            hagCloudViewBean = new HagCloudViewBean();
        }
        return hagCloudViewBean;
    }

    private HagCloudViewBean getDefaultViewBean(HwHagServerResultBean.ResultBean hwHagServerResultBean,
        String category) {
        HagCloudViewBean hagCloudViewBean = new HagCloudViewBean();
        // Only shopSign and RemedyBySimilarPicture get a service id here; any other category that
        // has no case in the switch returns a bean with no service id.
        if (TextUtils.equals(category, "shopSign")) {
            hagCloudViewBean.setServiceId(SERVICE_ID_MEITUAN);
        }
        if (TextUtils.equals(category, "RemedyBySimilarPicture")) {
            // This step only writes a log entry and does not change the bean.
            processRemedyResponse(hwHagServerResultBean, category);
            hagCloudViewBean.setServiceId(SERVICE_ID_BAIDU);
        }
        return hagCloudViewBean;
    }

    @NotNull
    private HagCloudViewBean getFlowerViewBean(CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        // Alias, genus and family must all be non-null; if any one is missing, none of them is
        // shown.
        if (details.getAlias() == null || details.getGenus() == null || details.getFamily() == null) {
            Logger.logInfo(TAG, "Classify Level REQ_CATEGORY_FLOWERS content invalid");
            hagCloudViewBean = new HagCloudViewBean();
        } else {
            hagCloudViewBean = new HagFlowerViewBean(details.getAlias(), details.getGenus(), details.getFamily());
        }
        return hagCloudViewBean;
    }

    private Optional<HagResultInfos.Body> getHagBody(ArrayList<HagResultInfos> hagResults) {
        if (hagResults == null || hagResults.isEmpty()) {
            Logger.logInfo(TAG, "HagResultInfos is null");
            return Optional.empty();
        }
        // Only the first entry is read and later entries are ignored; result, abilities, command
        // and body are each checked in turn, and the log names the first level that was missing.
        HagResultInfos hagResultInfo = hagResults.get(0);
        if (hagResultInfo == null) {
            Logger.logInfo(TAG, "HagResultInfo is null");
            return Optional.empty();
        }
        HagResultInfos.Abilities abilities = hagResultInfo.getAbilitie().orElse(null);
        if (abilities == null) {
            Logger.logInfo(TAG, "abilities is null");
            return Optional.empty();
        }
        HagResultInfos.Commands commands = abilities.getCommand().orElse(null);
        if (commands == null) {
            Logger.logInfo(TAG, "commands is null");
            return Optional.empty();
        }
        HagResultInfos.Body body = commands.getBody();
        if (body == null) {
            Logger.logInfo(TAG, "body is null");
            return Optional.empty();
        }
        return Optional.of(body);
    }

    private HagCloudViewBean getHagCalorieCloudViewBean(CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        if (details.getCalorie() != null) {
            try {
                // The float is cast to int, which truncates toward zero, so "52.9" gives 52; text
                // that is not a number, such as "abc", gives a plain bean instead of failing the
                // conversion.
                int parsedCalorie = (int) Float.parseFloat(details.getCalorie());
                hagCloudViewBean = new HagCalorieViewBean(parsedCalorie);
            } catch (NumberFormatException exception) {
                Logger.error(TAG, "convertBaseCloudViewBean parse calorie error");
                hagCloudViewBean = new HagCloudViewBean();
            }
        } else {
            Logger.logInfo(TAG, "convertBaseCloudViewBean REQ_CATEGORY_CALORIE calorie is null");
            hagCloudViewBean = new HagCloudViewBean();
        }
        return hagCloudViewBean;
    }

    @NotNull
    private HagCloudViewBean getHagCloudViewBean(HwHagServerResultBean.ResultBean hwHagServerResultBean,
        String category, CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        // category must not be null, because a switch on a null String throws
        // NullPointerException. The service id is set after the bean is built, so it is also set
        // on plain fallback beans.
        switch (category) {
            case "calorie":
                hagCloudViewBean = getCalorieViewBean(details);
                hagCloudViewBean.setServiceId(SERVICE_ID_JIANYUE);
                break;
            case "automobile":
                hagCloudViewBean = getAutomobileViewBean(details);
                hagCloudViewBean.setServiceId(SERVICE_ID_AUTOMOBILE);
                break;
            case "celebrity":
                hagCloudViewBean = getCelebrityViewBean(details);
                hagCloudViewBean.setServiceId(SERVICE_ID_BAIDU);
                break;
            case "plant":
                hagCloudViewBean = getFlowerViewBean(details);
                hagCloudViewBean.setServiceId(SERVICE_ID_PLANT);
                break;
            case SERVICE_ID_QUESTION_BANK:
                hagCloudViewBean = getQusestionBankViewBean(details);
                hagCloudViewBean.setServiceId(SERVICE_ID_QUESTION_BANK);
                break;
            default:
                hagCloudViewBean = getDefaultViewBean(hwHagServerResultBean, category);
                break;
        }
        return hagCloudViewBean;
    }

    private HagCloudViewBean getHagKirinCalorieViewBean(CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        // The Kirin path is taken only when weight is present and is not exactly the text "100";
        // "100.0" still counts as a real weight.
        if (!TextUtils.isEmpty(details.getWeight()) && !UNIT_WEIGHT.equals(details.getWeight())) {
            try {
                int weight = (int) Float.parseFloat(details.getWeight());
                // A null total calorie makes parseFloat throw NullPointerException, which is
                // caught below together with number format errors, so the result falls back to a
                // plain bean. Example: weight "250" and total "300.7" give 250 and 300, and the
                // unit value from CalorieUtil is truncated in the same way.
                int totalCalories = (int) Float.parseFloat(details.getTotalCalorie());
                int unitCalories = (int) Double.parseDouble(CalorieUtil.getUnitResult(details.getTotalCalorie(), details.getWeight()));
                hagCloudViewBean = new HagKirinCalorieViewBean(weight, totalCalories, unitCalories);
            } catch (NumberFormatException | NullPointerException exception) {
                Logger.error(TAG, "getHagKirinCalorieViewBean parse calorie error");
                hagCloudViewBean = new HagCloudViewBean();
            }
        } else {
            hagCloudViewBean = null;
        }
        return hagCloudViewBean;
    }

    private Optional<ArrayList<HagResultInfos>> getHagResultInfos(HwHagServerResultBean.ResultBean hwHagServerResultBean) {
        String hagResult = hwHagServerResultBean.getHagResultInfos();
        if (TextUtils.isEmpty(hagResult)) {
            Logger.error(TAG, "getHagResultInfos is null");
            return Optional.empty();
        }
        ArrayList<HagResultInfos> hagResults;
        try {
            // The anonymous TypeToken keeps the element type, so Gson builds HagResultInfos
            // objects instead of generic maps; malformed JSON gives empty instead of throwing.
            hagResults = new Gson().fromJson(hagResult, new TypeToken<List<HagResultInfos>>() {
            }.getType());
        } catch (JsonSyntaxException exception) {
            Logger.error(TAG, "getHagResultInfos occurs JSONException" + exception.getMessage());
            return Optional.empty();
        }
        return Optional.of(hagResults);
    }

    @NotNull
    private HagCloudViewBean getQusestionBankViewBean(CloudDetailsResult details) {
        HagCloudViewBean hagCloudViewBean;
        // Only the web URL is required; the quick app and deep link URLs are passed on even when
        // they are null.
        if (details.getWebUrl() != null) {
            hagCloudViewBean = new HagQusetionBankVIewBean(details.getWebUrl(), details.getQuickAppUrl(),
                    details.getDeepLinkUrl());
        } else {
            Logger.logInfo(TAG, "Classify Level REQ_CATEGORY_FLOWERS content invalid");
            hagCloudViewBean = new HagCloudViewBean();
        }
        return hagCloudViewBean;
    }

    private Optional<Object> getTemplateContentObject(ArrayList<HagResultInfos> hagResults) {
        HagResultInfos.Body body = getHagBody(hagResults).orElse(null);
        if (body == null) {
            return Optional.empty();
        }
        // The content is kept as a raw Object, and the caller turns it back into JSON text for the
        // card data.
        Object templateContent = body.getTemplateContent();
        if (templateContent == null) {
            Logger.logInfo(TAG, "templateContent is null");
            return Optional.empty();
        }
        return Optional.of(templateContent);
    }

    private void parseCardUrl(HagCloudViewBean hagCloudViewBean, QueryCard card) {
        String url = card.getUrl();
        if (sCachedCardMap != null) {
            String cardTemplate = sCachedCardMap.get(url);
            // An empty or absent cached value counts as a miss, so the template is downloaded
            // again and the download result replaces the entry for that URL.
            if (TextUtils.isEmpty(cardTemplate)) {
                Logger.logInfo(TAG, "download new card");
                cardTemplate = mCardDownloader.downloadCard(url);
                sCachedCardMap.put(url, cardTemplate);
            } else {
                Logger.logInfo(TAG, "use cached card");
            }
            Logger.logInfo(TAG, "get card end");
            // The template is set on the bean both when it comes from the cache and when it has
            // just been downloaded.
            hagCloudViewBean.setCardTemplate(cardTemplate);
        }
    }

    private void processRemedyResponse(HwHagServerResultBean.ResultBean hwHagServerResultBean,
        String category) {
        // When a failed response is present, its category and code are logged; otherwise the
        // requested category is logged. Both include the trace id.
        if (hwHagServerResultBean.getFailedResponse() != null) {
            Logger.logInfo(TAG, "Classify Level " + "RemedyBySimilarPicture"
                    + " fail category: " + hwHagServerResultBean.getFailedResponse().getCategory() + " code: "
                    + hwHagServerResultBean.getFailedResponse().getCode() + ", traceId: "
                    + BaseAppUtil.getTraceId());
        } else {
            Logger.logInfo(TAG, "Classify Level " + "RemedyBySimilarPicture"
                    + " request category: " + category + ", traceId: " + BaseAppUtil.getTraceId());
        }
    }

    /**
     * 接受到云端返回参数并转换
     *
     * @param hwHagServerResultBean 云端返回参数
     * @return 二级子页面显示参数
     */
    public HwClassifyResult convertResultToBaseViewBean(HwHagServerResultBean hwHagServerResultBean) {
        Logger.logInfo(TAG, "convertResultToBaseViewBean");
        // A null response or null result is reported under level_2_classify with code "1" before
        // the error result is returned.
        if (hwHagServerResultBean == null || hwHagServerResultBean.getResult() == null) {
            Logger.error(TAG, "hwServerResultBean is null or hwHagServerResultBean.getResult(), traceId: "
                    + BaseAppUtil.getTraceId());
            operationReporter.reportHttpOrSdkErrorCode("level_2_classify",
                    String.valueOf(1));
            return HwClassifyResult.createError(1);
        }
        Logger.logInfo(TAG, "hwServer result code is " + hwHagServerResultBean.getCode() + " hwServer result desc is"
                + hwHagServerResultBean.getDesc());
        // Any code other than the exact success text is reported with the server's own code, and
        // the error result is returned.
        if (!RET_OK.equals(hwHagServerResultBean.getCode())) {
            Logger.error(TAG, "hwServerResultBean getCode error: " + hwHagServerResultBean.getCode() + ", traceId:"
                    + BaseAppUtil.getTraceId());
            operationReporter.reportHttpOrSdkErrorCode("level_2_classify",
                    String.valueOf(hwHagServerResultBean.getCode()));
            return HwClassifyResult.createError(1);
        }

        // The transaction id is stored before parsing, so it stays set even if a later step fails.
        BaseAppUtil.setTransactionId(hwHagServerResultBean.getTransactionId());

        Optional<ArrayList<HagResultInfos>> optionalHagResult = getHagResultInfos(hwHagServerResultBean.getResult());
        if (!optionalHagResult.isPresent()) {
            Logger.error(TAG, "convertResultToBaseViewBean hagResults is null, traceId: " + BaseAppUtil.getTraceId());
            return HwClassifyResult.createError(1);
        }
        ArrayList<HagResultInfos> hagResults = optionalHagResult.get();

        HagResultInfos.Card hagCard = getCard(hagResults).orElse(null);
        // Question bank results may have no card; every other category needs one, or the
        // conversion fails here.
        if (hagCard == null && !SERVICE_ID_QUESTION_BANK.equals(hwHagServerResultBean.getCategory())) {
            Logger.error(TAG, "convertResultToBaseViewBean hagCard is null, traceId: " + BaseAppUtil.getTraceId());
            return HwClassifyResult.createError(1);
        }

        // The bean is built from the top-level category of the response, not from anything inside
        // the parsed results.
        HagCloudViewBean bean = convertBaseCloudViewBean(hwHagServerResultBean.getResult(),
                hwHagServerResultBean.getCategory()).orElse(null);
        if (bean == null) {
            Logger.error(TAG, "convertResultToBaseViewBean bean is null, traceId: " + BaseAppUtil.getTraceId());
            return HwClassifyResult.createError(1);
        }
        // generateCard also runs when hagCard is null and then returns an empty QueryCard, so the
        // bean always holds a card object.
        QueryCard queryCard = generateCard(hagCard);
        bean.setCard(queryCard);

        Object templateContentObject = getTemplateContentObject(hagResults).orElse(null);
        if (templateContentObject == null) {
            Logger.error(TAG, "convertResultToBaseViewBean templateContent is null, traceId: "
                    + BaseAppUtil.getTraceId());
            return HwClassifyResult.createError(1);
        }

        // The template content is serialized back to JSON with Gson, so the card data is always a
        // JSON string, whatever object type Gson created while parsing.
        String cardData = new Gson().toJson(templateContentObject);
        bean.setCardData(cardData);

        // Question bank results skip the template download, so this method sets no card template
        // on their bean.
        if (!SERVICE_ID_QUESTION_BANK.equals(hwHagServerResultBean.getCategory())) {
            parseCardUrl(bean, queryCard);
        }
        return new HwClassifyResult(bean);
    }
}
