/*
 * Fills a form template for one intent and one requested size, and reports failure as an empty
 * Optional. convertFormInfo works in four stages: common fields, the related-ability object, the
 * global element list and the per-item content list. It returns empty at the first stage that
 * fails. Any value that carries a "transferActions" array is resolved through its first action by
 * resolveTransferValue, which reads the serialized intent, the package manager or the app icon
 * depending on the action key. convertJumpLink and convertDetailValues apply the same resolution
 * to link objects and detail values, passing a content index so path lookups can address the
 * intent entry being filled. Template objects are edited in place, so a failed run can leave the
 * passed template partly changed.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.templateconvert.entities.DimensionInfo;
import com.huawei.hag.abilitykit.templateconvert.entities.FormIntentInfo;
import com.huawei.hag.abilitykit.templateconvert.entities.Intent;
import com.huawei.hag.abilitykit.templateconvert.entities.TemplateFormInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Optional;

/**
 * Template convert strategy
 *
 */
public class TemplateConvertStrategy {
    public final Object mLock = new Object();

    /**
     * convert FormInfo
     *
     * @param formInfoTemp templateFormInfo
     * @param intent intent
     * @param dimension dimension
     * @return converted formInfo, or empty if the conversion fails
     */
    public final Optional<TemplateFormInfo> convertFormInfo(TemplateFormInfo formInfoTemp, Intent intent,
                                                      DimensionInfo dimension) {
        // formInfoCode becomes 1 only when the template exists and both its form name and the
        // dimension string are non-empty; every other path leaves it at 0, and the method then
        // returns empty.
        int formInfoCode = 0;
        TemplateFormInfo result = formInfoTemp;
        if (result == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "convertCommon result is null");
        } else {
            if (TextUtils.isEmpty(result.getFormName()) || TextUtils.isEmpty(dimension.getDimension())) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "formName or dimension is invalid");
            } else {
                // These writes land on the caller's template object, and they stay there even if a
                // later stage fails and the method returns empty.
                result.setName(result.getFormName());
                result.setDimension(dimension.getDimension());
                formInfoCode = 1;
            }
        }
        if (formInfoCode == 0) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to convert common fields");
            return Optional.empty();
        }

        // The intent info must be present and all four of its parts non-null before any conversion
        // starts. linkList is only checked here: the content stage replaces it and never reads it.
        FormIntentInfo formIntentInfo = result.getFormIntentInfo();
        int formIntentCode = 0;

        if (formIntentInfo == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "formIntentInfo is null");
        } else if (formIntentInfo.getFormRelateFaInfo() == null || formIntentInfo.getGlobalElementParams() == null
            || formIntentInfo.getLinkList() == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "formIntentInfo field is null");
        } else if (formIntentInfo.getContentDataList() == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "contentDataList is null");
        } else {
            formIntentCode = 1;
        }

        if (formIntentCode == 0) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "formIntentInfo is invalid");
            return Optional.empty();
        }

        // Stage two builds a converted copy of the related-ability object, and it swaps the copy
        // in only if every entry converts.
        JsonObject formRelateFaInfo = formIntentInfo.getFormRelateFaInfo();
        boolean formRelateFaInfoCode = false;
        if (formRelateFaInfo != null) {
            JsonObject convertedRelateFaInfo = new JsonObject();
            boolean isRelateBreak = false;
            try {
                // The index passed below is 0, so a "*" in a JSON path inside this object always
                // selects the first content entry.
                for (Map.Entry<String, JsonElement> entry : formRelateFaInfo.entrySet()) {
                    JsonElement jsonElement = entry.getValue();
                    String valueStr = jsonElement.toString();
                    if (TextUtils.isEmpty(valueStr)) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "formRelateFaInfo entry value is empty");
                        isRelateBreak = true;
                        break;
                    }
                    // This is a plain substring test on the serialized value, so it matches the
                    // word anywhere inside the value, not only a top-level key.
                    if (valueStr.contains("transferActions")) {
                        JsonObject transferObj = jsonElement.getAsJsonObject();
                        if (transferObj == null) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "transferObj is null");
                            isRelateBreak = true;
                            break;
                        }
                        // Only the first action of the array is used, and any further actions are
                        // ignored.
                        JsonObject keyObj = transferObj.get("transferActions").getAsJsonArray().get(0).getAsJsonObject();
                        if (keyObj == null) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "transferObj is null");
                            isRelateBreak = true;
                            break;
                        }
                        String transferKey = keyObj.get("key").getAsString();
                        String transferValue = keyObj.get("value").getAsString();
                        // resolveTransferValue hands back JSON text (a label comes back quoted,
                        // for example), which is why the result is parsed into a JsonElement
                        // before it is stored.
                        String resolvedValue = resolveTransferValue(intent, transferKey, transferValue, 0);
                        if (TextUtils.isEmpty(resolvedValue)) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "findValue is empty, value: " + transferValue);
                            convertedRelateFaInfo.add(entry.getKey(), null);
                        }
                        convertedRelateFaInfo.add(entry.getKey(), JsonParser.parseString(resolvedValue));
                    } else {
                        convertedRelateFaInfo.add(entry.getKey(), entry.getValue());
                    }
                }
                // The stage succeeds only when the loop runs to the end. An empty source object
                // also counts as success and yields an empty object.
                formRelateFaInfoCode = !isRelateBreak;
            } catch (IllegalStateException | JsonSyntaxException | UnsupportedOperationException e) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "convertFormRelateFaInfo occur IllegalStateException!");
            }
            // The original object is replaced only on success, so a failure here leaves
            // formRelateFaInfo as it was.
            if (formRelateFaInfoCode) {
                formIntentInfo.setFormRelateFaInfo(convertedRelateFaInfo);
            }
        } else {
            AbilityKitUtil.logError("TemplateConvertStrategy", "relatedFaTemp is null");
        }
        if (!formRelateFaInfoCode) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to convert FormRelateFaInfo fields");
            return Optional.empty();
        }

        // Stage three converts every global element. Any one bad element fails the stage and does
        // not just drop that element.
        JsonArray globalElementParams = formIntentInfo.getGlobalElementParams();
        boolean globalElementParamsCode = false;
        if (globalElementParams != null) {
            JsonArray jsonArray = new JsonArray();
            boolean isBreak = false;
            try {
                // Each entry must be an object with string valueCheck and jumpCheck fields and a
                // detail object that holds a values array. The entries themselves are edited and
                // then collected into a fresh array.
                for (int i = 0; i < globalElementParams.size(); i++) {
                    JsonElement jsonElement = globalElementParams.get(i);
                    if (jsonElement == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "jsonElement is null");
                        isBreak = true;
                        break;
                    }
                    JsonObject globalElementObj = jsonElement.getAsJsonObject();
                    if (globalElementObj == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "globalElementObj is null");
                        isBreak = true;
                        break;
                    }
                    String globalValueCheck = globalElementObj.get("valueCheck").getAsString();
                    String globalJumpCheck = globalElementObj.get("jumpCheck").getAsString();
                    JsonElement detailElement = globalElementObj.get("detail");
                    JsonObject detailObj = detailElement.getAsJsonObject();
                    if (detailObj == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "detailObj is null");
                        isBreak = true;
                        break;
                    }
                    JsonArray gloablValuesArray = detailObj.get("values").getAsJsonArray();
                    if (gloablValuesArray == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "values is null");
                        isBreak = true;
                        break;
                    }
                    // Values that mention "transferActions" are replaced in place by their
                    // resolved JSON, again with content index 0. Other values are left as they
                    // are.
                    for (int j = 0; j < gloablValuesArray.size(); j++) {
                        if (gloablValuesArray.get(j) == null) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "values.get(i) is null");
                            continue;
                        } else {
                            String valueStr = new Gson().toJson(gloablValuesArray.get(j));
                            if (valueStr == null) {
                                AbilityKitUtil.logError("TemplateConvertStrategy", "valueStr is null");
                                continue;
                            } else if (valueStr.contains("transferActions")) {
                                JsonObject valueObj = gloablValuesArray.get(j).getAsJsonObject();
                                JsonObject keyObj = valueObj.get("transferActions").getAsJsonArray().get(0).getAsJsonObject();
                                String resolvedValue = resolveTransferObject(intent, keyObj, 0);
                                JsonElement resolvedElement = JsonParser.parseString(resolvedValue);
                                gloablValuesArray.set(j, resolvedElement);
                            }
                        }
                    }
                    // A valueCheck of "T" makes the element mandatory. Resolved values are
                    // replaced and never removed, so this test only catches a values array that
                    // was already empty in the template.
                    if ("T".equals(globalValueCheck)) {
                        if (gloablValuesArray.size() == 0) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check value");
                            isBreak = true;
                            break;
                        }
                    }
                    // The array and the detail object were edited in place, so these adds store
                    // the same instances again. valueCheck is then removed so the output no longer
                    // carries the flag.
                    detailObj.add("values", gloablValuesArray);
                    globalElementObj.add("detail", detailObj);
                    globalElementObj.remove("valueCheck");

                    // convertJumpLink returns an empty object when there is no jumpLink or nothing
                    // resolves. With jumpCheck "T", that empty result fails the stage.
                    JsonObject jumpLinkValue = convertJumpLink(globalElementObj, intent, 0);
                    if ("T".equals(globalJumpCheck)) {
                        if (jumpLinkValue.entrySet().isEmpty()) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check jump");
                            isBreak = true;
                            break;
                        }
                    }
                    // The element's jumpLink is overwritten with the resolved object, even when
                    // that object is empty and the link was optional.
                    globalElementObj.add("jumpLink", jumpLinkValue);
                    globalElementObj.remove("jumpCheck");
                    jsonArray.add(globalElementObj);
                }
                // Only a full pass replaces the template's list. After a break, the new array is
                // dropped, but the element objects already edited stay changed.
                if (!isBreak) {
                    formIntentInfo.setGlobalElementParams(jsonArray);
                    globalElementParamsCode = true;
                }
            } catch (IllegalStateException | JsonSyntaxException | UnsupportedOperationException e) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "convertGlobalElementParams occur IllegalStateException!");
            }
        } else {
            AbilityKitUtil.logError("TemplateConvertStrategy", "convertGlobalElementParams globalElementTemp is null");
        }
        if (!globalElementParamsCode) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to convert GlobalElementParams fields");
            return Optional.empty();
        }
        // Stage four makes one output item for each usable entry of the intent's contentInfo. Each
        // item starts from a copy of the template's first content entry, and the jump links of
        // every kept item are gathered into a new linkList.
        boolean contentCapacity = false;
        JsonArray contentDataList = formIntentInfo.getContentDataList();

        JsonArray contentDataArray = new JsonArray();
        JsonObject contentDataWrapper;
        // The item count follows the intent's data, not the template. It is bounded by the
        // dimension's max and min content capacity.
        JsonArray contentInfo = intent.getServiceInfo().getContentInfo();
        JsonArray linkList = new JsonArray();
        boolean isContentDataNull = false;

        try {
            contentLoop:
            for (int contentIndex = 0; contentIndex < contentInfo.size(); contentIndex++) {
                // An unusable entry is skipped, but contentIndex still advances, so later entries
                // keep resolving against their own position in contentInfo.
                if (!isContentInfoValid(contentInfo, contentIndex)) {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check ContentInfo");
                    continue;
                }

                // Only the first template entry serves as the prototype. deepCopy keeps each
                // item's in-place edits away from the template and from the other items.
                JsonObject contentDataObj = contentDataList.get(0).getAsJsonObject().deepCopy();
                if (contentDataObj == null) {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "contentDataObj is null");
                    isContentDataNull = true;
                    break;
                }
                JsonArray jsonArray = new JsonArray();
                JsonArray itemLinks = new JsonArray();
                JsonArray elementParams = contentDataObj.get("elementParams").getAsJsonArray();
                for (int i = 0; i < elementParams.size(); i++) {
                    JsonObject element = elementParams.get(i).getAsJsonObject();
                    if (element == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "element is null");
                        continue;
                    }

                    // Every element must carry valueCheck and jumpCheck as strings. "T" marks a
                    // value or a link that the item cannot do without.
                    String valueCheck = element.get("valueCheck").getAsString();
                    String jumpCheck = element.get("jumpCheck").getAsString();
                    JsonObject detailObj = null;
                    if (element.get("detail") != null) {
                        detailObj = element.get("detail").getAsJsonObject();
                        // Values are resolved with this item's contentIndex, so "*" in a JSON path
                        // picks the matching contentInfo entry. A missing required value drops the
                        // whole item through continue contentLoop. A missing optional one keeps
                        // the element with an empty values array.
                        Optional<JsonArray> detailValues = convertDetailValues(element, intent, valueCheck, contentIndex);
                        if (!detailValues.isPresent() && "T".equals(valueCheck)) {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to convert detail value");
                            continue contentLoop;
                        } else {
                            JsonArray values = new JsonArray();
                            if (detailValues.isPresent()) {
                                values = detailValues.get();
                            }
                            detailObj.add("values", values);
                            element.add("detail", detailObj);
                        }
                    }

                    element.remove("valueCheck");

                    if (element.get("jumpLink") != null) {
                        JsonObject jumpValue = convertJumpLink(element, intent, contentIndex);
                        // A required link that resolves to nothing drops the item, in the same way
                        // a missing required value does.
                        if ("T".equals(jumpCheck)) {
                            if (jumpValue.size() == 0) {
                                AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check jumpLink");
                                continue contentLoop;
                            }
                        }
                        AbilityKitUtil.logError("TemplateConvertStrategy", "jumpLink: " + new Gson().toJson(jumpValue));
                        AbilityKitUtil.logError("TemplateConvertStrategy", "member: " + jumpValue.size());
                        element.add("jumpLink", jumpValue);
                        // Links are collected per item and merged only after every element passes,
                        // so a dropped item adds nothing to linkList.
                        itemLinks.add(jumpValue);
                    }

                    element.remove("jumpCheck");
                    jsonArray.add(element);
                }
                linkList.addAll(itemLinks);
                // Each item is wrapped as an object that holds only elementParams, so other keys
                // of the template entry are not carried into the output.
                contentDataWrapper = new JsonObject();
                contentDataWrapper.add("elementParams", jsonArray);
                contentDataArray.add(contentDataWrapper);
                // Collection stops once the item count reaches the max capacity. Example: with 5
                // entries, entry 1 dropped and max 3, the items come from entries 0, 2 and 3, and
                // entry 4 is never looked at.
                if (contentDataArray.size() == dimension.getMaxContentCapacity()) {
                    AbilityKitUtil.logInfo("TemplateConvertStrategy", "content data array size is max");
                    break;
                }
            }
            if (!isContentDataNull) {
                // Fewer items than the min capacity fails the stage. For example, min 2 with one
                // usable entry returns empty, and the template's content list and linkList stay
                // unchanged.
                if (contentDataArray.size() >= dimension.getMinContentCapacity()) {
                    formIntentInfo.setContentDataList(contentDataArray);
                    formIntentInfo.setLinkList(linkList);
                    contentCapacity = true;
                } else {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "contentCapacity is invalid");
                }
            }
        } catch (IllegalStateException | JsonSyntaxException | UnsupportedOperationException e) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "convertContentDataList occur IllegalStateException!");
        }
        if (!contentCapacity) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to convert ContentDataList fields");
            return Optional.empty();
        }
        // result is non-null here, because the first stage has already returned empty otherwise.
        return Optional.ofNullable(result);
    }

    /**
     * Accepts the entry at contentIndex only if it has both an intentTargetInfo key and a
     * systemFormFields key; a key whose value is JSON null still counts as present. An entry that
     * is not an object makes getAsJsonObject throw IllegalStateException instead of returning
     * false, and the content stage's catch turns that into failure of the stage.
     */
    public final boolean isContentInfoValid(JsonArray contentInfo, int contentIndex) {
        if (contentInfo.get(contentIndex) == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "contentInfo is null");
            return false;
        }
        JsonObject contentInfoObj = contentInfo.get(contentIndex).getAsJsonObject();
        if (contentInfoObj == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "contentInfo obj is invalid");
            return false;
        }
        if (contentInfoObj.get("intentTargetInfo") == null || contentInfoObj.get("systemFormFields") == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "systemFormFields or intentTargetInfo is invalid");
            return false;
        }
        return true;
    }

    /**
     * Resolves each value of element.detail.values that mentions "transferActions", replaces it in
     * the same array and returns that array. An empty values array always gives an empty Optional.
     * A value that cannot be resolved gives empty only when valueCheck is "T"; the caller decides
     * whether an empty result drops the item.
     */
    public final Optional<JsonArray> convertDetailValues(JsonObject element, Intent intent, String valueCheck, int contentIndex) {
        JsonObject detailObj = element.get("detail").getAsJsonObject();
        if (detailObj == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "detailObj is null");
            return Optional.empty();
        }
        JsonArray values = detailObj.get("values").getAsJsonArray();
        if (values == null || values.size() == 0) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "values is empty");
            return Optional.empty();
        }

        for (int k = 0; k < values.size(); k++) {
            String vStr = new Gson().toJson(values.get(k));
            if (vStr.contains("transferActions")) {
                JsonObject valueObj = values.get(k).getAsJsonObject();
                JsonObject keyObj = valueObj.get("transferActions").getAsJsonArray().get(0).getAsJsonObject();
                String resolvedValue = resolveTransferObject(intent, keyObj, contentIndex);
                // An unresolved value fails only a required element. For an optional element, the
                // empty text is still parsed and stored in its slot.
                if (TextUtils.isEmpty(resolvedValue) && "T".equals(valueCheck)) {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check value");
                    return Optional.empty();
                } else {
                    JsonElement resolvedElement = JsonParser.parseString(resolvedValue);
                    values.set(k, resolvedElement);
                }
            }
        }
        if ("T".equals(valueCheck) && values.size() == 0) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check value");
            return Optional.empty();
        }
        return Optional.ofNullable(values);
    }

    /**
     * Reads the key and value of one transfer action and resolves them with the given
     * contentIndex. The value is used as a path only by "#JSON_PATH#" keys; the other keys ignore
     * it. A null action returns "". Empty results are only logged as a warning and passed back,
     * because callers decide whether a value is required.
     */
    public final String resolveTransferObject(Intent intent, JsonObject keyObj, int contentIndex) {
        if (keyObj == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "transferObj is null");
            return "";
        }
        String transferKey = keyObj.get("key").getAsString();
        String transferValue = keyObj.get("value").getAsString();
        String findValue = resolveTransferValue(intent, transferKey, transferValue, contentIndex);
        if (TextUtils.isEmpty(findValue)) {
            AbilityKitUtil.logWarn("TemplateConvertStrategy", "findValue is empty, value: " + transferValue);
        }
        return findValue;
    }

    /**
     * convertJumpLink
     *
     * @param element JsonObject
     * @param intent Intent
     * @param contentIndex Integer
     * @return JsonObject
     */
    public final JsonObject convertJumpLink(JsonObject element, Intent intent, int contentIndex) {
        JsonObject jumpLink = new JsonObject();
        JsonElement jumpLinkJsonElement = element.get("jumpLink");
        if (jumpLinkJsonElement == null) {
            AbilityKitUtil.logWarn("TemplateConvertStrategy", "convertJumpLink jsonElement is null");
            return jumpLink;
        }
        // Serializing the link lets one substring test decide whether any part of it needs
        // resolving.
        String jumpLinkStr = new Gson().toJson(jumpLinkJsonElement);
        if (TextUtils.isEmpty(jumpLinkStr)) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink jumpLinkStr is empty");
            return jumpLink;
        }

        // faLink, deepLink and androidAppIntent are each handled on their own. Only the key of
        // each part's first action is read, and the path is fixed per part, so the action's own
        // value is never used. A part that is missing or has no actions is logged and left out of
        // the result.
        if (jumpLinkStr.contains("transferActions")) {
            JsonElement jumpLinkObjJsonElement = element.get("jumpLink");
            if (jumpLinkObjJsonElement == null) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink jumpLinkJsonElement is null");
                return jumpLink;
            }
            JsonElement faLinkObjJsonElement =  jumpLinkObjJsonElement.getAsJsonObject().get("faLink");
            if (faLinkObjJsonElement == null) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink faLinkObjJsonElement is null");
            } else {
                JsonElement keyObjJsonElement = faLinkObjJsonElement.getAsJsonObject().get("transferActions");
                if (keyObjJsonElement == null) {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink keyObjJsonElement is null");
                } else {
                    JsonElement keyObjFirstItemJsonElement = keyObjJsonElement.getAsJsonArray().get(0);
                    if (keyObjFirstItemJsonElement == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink keyObjFirstItemJsonElement is null");
                    } else {
                        String intentKey = keyObjFirstItemJsonElement.getAsJsonObject().get("key").getAsString();
                        // For a "#JSON_PATH#" key this fixed path has no "*", so the substitution
                        // changes nothing and only the index argument reaches the lookup.
                        String intentFindValue = resolveTransferValue(intent, intentKey, "P.intentTargetInfo", contentIndex);
                        if (TextUtils.isEmpty(intentFindValue)) {
                            AbilityKitUtil.logWarn("TemplateConvertStrategy", "convertFaLink: findValue is empty");
                        } else {
                            // faLink is added only when something was found. A link whose only
                            // part is an unresolved faLink therefore yields an empty object, and
                            // jumpCheck "T" treats that as failure.
                            jumpLink.add("faLink", JsonParser.parseString(intentFindValue));
                        }
                    }
                }
            }
            JsonElement deepLinkObjJsonElement = jumpLinkObjJsonElement.getAsJsonObject().get("deepLink");
            if (deepLinkObjJsonElement == null) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink DeepLink ObjJsonElement is null");
            } else {
                JsonElement keyObjJsonElement = deepLinkObjJsonElement.getAsJsonObject().get("transferActions");
                if (keyObjJsonElement == null) {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink keyObjJsonElement is null");
                } else {
                    JsonElement keyObjFirstItemJsonElement = keyObjJsonElement.getAsJsonArray().get(0);
                    if (keyObjFirstItemJsonElement == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink keyObjFirstItemJsonElement is null");
                    } else {
                        String deeplinkKey = keyObjFirstItemJsonElement.getAsJsonObject().get("key").getAsString();
                        String deeplinkFindValue = resolveTransferValue(intent, deeplinkKey, "P.intentTargetInfo.deeplink", contentIndex);
                        // Unlike faLink, deepLink is added without an emptiness check. Resolved
                        // text that is not valid JSON makes parseString throw JsonSyntaxException,
                        // which the calling stage catches as a failure.
                        jumpLink.add("deepLink", JsonParser.parseString(deeplinkFindValue));
                    }
                }
            }
            JsonElement androidAppIntentObjJsonElement = jumpLinkObjJsonElement.getAsJsonObject().get("androidAppIntent");
            if (androidAppIntentObjJsonElement == null) {
                AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink AndroidAppIntent ObjJsonElement is null");
            } else {
                JsonElement keyObjJsonElement = androidAppIntentObjJsonElement.getAsJsonObject().get("transferActions");
                if (keyObjJsonElement == null) {
                    AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink keyObjJsonElement is null");
                } else {
                    JsonElement keyObjFirstItemJsonElement = keyObjJsonElement.getAsJsonArray().get(0);
                    if (keyObjFirstItemJsonElement == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "convertJumpLink keyObjFirstItemJsonElement is null");
                    } else {
                        String androidAppKey = keyObjFirstItemJsonElement.getAsJsonObject().get("key").getAsString();
                        String androidAppFindValue = resolveTransferValue(intent, androidAppKey, "P.intentTargetInfo.androidAppIntent", contentIndex);
                        // Added without an emptiness check, as with deepLink.
                        jumpLink.add("androidAppIntent", JsonParser.parseString(androidAppFindValue));
                    }
                }
            }
        } else {
            // A link with no transfer actions is taken whole as the faLink value: {"jumpLink": X}
            // becomes {"faLink": X}.
            jumpLink.add("faLink", element.get("jumpLink"));
        }
        return jumpLink;
    }

    /**
     * resolveTransferValue
     *
     * @param intent Intent
     * @param resultKey key
     * @param resultValue value
     * @param contentIndex Integer
     * @return value
     */
    public final String resolveTransferValue(Intent intent, String resultKey, String resultValue, int contentIndex) {
        // Both inputs are needed even by keys that never read the value, so a null value returns
        // "" for every key.
        if (resultKey == null || resultValue == null) {
            AbilityKitUtil.logError("TemplateConvertStrategy", "transferKey or transferValue is null");
            return "";
        }

        // The label, name and icon branches return Gson-serialized strings. A found label Notes
        // comes back as the text "\"Notes\"", which callers parse into a JSON string. Even an
        // unfound label returns "\"\"", which TextUtils.isEmpty does not count as empty. Branches
        // that break fall through to the shared "" return at the end.
        switch (resultKey) {
            case "#FA_LABEL#":
                // The intent is serialized so that bundleName and abilityName can be read by path,
                // with the same lookup that "#JSON_PATH#" uses.
                String intentJson = new Gson().toJson(intent);
                if (intentJson.isEmpty()) {
                    AbilityKitUtil.logError("ConvertUtil", "jsonObject is empty");
                    break;
                }

                if (AbilityKitUtil.convertIntentParams(intentJson, "P.serviceInfo.bundleName", 0).isPresent()) {
                    if (AbilityKitUtil.convertIntentParams(intentJson, "P.serviceInfo.abilityName", 0).isPresent()) {
                        Context context = AppContext.getContext();
                        // Quotes are stripped from the looked-up text so it can be used as a plain
                        // component name.
                        String packageName = AbilityKitUtil.convertIntentParams(intentJson,
                            "P.serviceInfo.bundleName", 0).get().replaceAll("\"", "");
                        String abilityName = AbilityKitUtil.convertIntentParams(intentJson,
                            "P.serviceInfo.abilityName", 0).get().replaceAll("\"", "");
                        String label = "";
                        if (context != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(abilityName)) {
                            PackageManager packageManager = context.getPackageManager();
                            try {
                                // The label is first looked up on abilityName plus
                                // "ShellActivity", so "a.b.Main" becomes "a.b.MainShellActivity".
                                // The plain name is tried only if that activity is not found, and
                                // if both are missing the label stays empty.
                                CharSequence faLabel = packageManager.getActivityInfo(
                                    new ComponentName(packageName, abilityName + "ShellActivity"), PackageManager.MATCH_DEFAULT_ONLY)
                                    .loadLabel(packageManager);
                                if (faLabel != null) {
                                    label = faLabel.toString();
                                }
                                AbilityKitUtil.logInfo("ResourceUtil", "getFaLabelName labelName = " + label);
                            } catch (PackageManager.NameNotFoundException e) {
                                AbilityKitUtil.logInfo("ResourceUtil", "getFaLabelName PackageManager.NameNotFoundException, try again without suffix");
                                try {
                                    CharSequence faLabelWithoutSuffix = packageManager
                                        .getActivityInfo(new ComponentName(packageName, abilityName), PackageManager.MATCH_DEFAULT_ONLY)
                                        .loadLabel(packageManager);
                                    if (faLabelWithoutSuffix != null) {
                                        label = faLabelWithoutSuffix.toString();
                                    }
                                    AbilityKitUtil.logInfo("ResourceUtil", "getFaLabelName labelName without suffix = " + label);
                                } catch (PackageManager.NameNotFoundException ignored) {
                                    AbilityKitUtil.logError("ResourceUtil", "getFaLabelName PackageManager.NameNotFoundException");
                                }
                            }
                        } else {
                            AbilityKitUtil.logError("ResourceUtil", "getFaLabelName context,packageName or abilityName is null");
                        }
                        // Returned as a JSON string even when empty, unlike the break paths above,
                        // which return bare "".
                        return new Gson().toJson(label);
                    } else {
                        AbilityKitUtil.logError("ConvertUtil", "abilityName is empty");
                        break;
                    }
                } else {
                    AbilityKitUtil.logError("ConvertUtil", "packageName is empty");
                    break;
                }
            case "#APP_NAME#":
                Gson gsonApp = new Gson();
                String appName = "";
                if (intent != null && intent.getServiceInfo() != null) {
                    String packageName = intent.getServiceInfo().getBundleName();
                    Context context = AppContext.getContext();
                    // The bundle name passes through mapPackageName before the lookup. A missing
                    // context, an empty mapped name or an unknown package leaves appName empty,
                    // and it is still returned quoted.
                    String mappedPackageName = AbilityKitUtil.mapPackageName(intent, packageName);
                    if (context == null || TextUtils.isEmpty(mappedPackageName)) {
                        AbilityKitUtil.logError("ResourceUtil",
                            "getFaLabelName context,packageName or abilityName is null");
                    } else {
                        PackageManager packageManager = context.getPackageManager();
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = packageManager.getApplicationInfo(mappedPackageName,
                                PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException e) {
                            AbilityKitUtil.logError("ResourceUtil", "getAppName PackageManager.NameNotFoundException");
                        }
                        if (applicationInfo != null) {
                            appName = packageManager.getApplicationLabel(applicationInfo).toString();
                        }
                    }
                } else {
                    AbilityKitUtil.logError("ConvertUtil", "intent or ServiceInfo is empty");
                }
                return gsonApp.toJson(appName);
            case "#APP_ICON#":
                Gson gsonAppIcon = new Gson();
                String appIcon = "";
                if (intent != null && intent.getServiceInfo() != null) {
                    String bundleName = intent.getServiceInfo().getBundleName();
                    Context context = AppContext.getContext();
                    String packageName = AbilityKitUtil.mapPackageName(intent, bundleName);
                    // Without a context, the icon branch returns an empty quoted string at once.
                    if (context == null) {
                        AbilityKitUtil.logError("ResourceUtil", "getAppIcon context is null");
                        return gsonAppIcon.toJson(appIcon);
                    }
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = packageManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        AbilityKitUtil.logError("ResourceUtil", "getAppName PackageManager.NameNotFoundException");
                    }
                    if (applicationInfo != null) {
                        Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
                        // Only bitmap-backed icons are encoded. Any other drawable type, such as
                        // an adaptive icon, leaves the icon string empty.
                        if (!(drawable instanceof BitmapDrawable)) {
                            AbilityKitUtil.logError("ResourceUtil", "drawable is invalid");
                        } else {
                            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                            // Each side is divided by 4 with integer division, so a 192x192 icon
                            // becomes 48x48. PNG is lossless, so the quality of 100 does not
                            // change the bytes.
                            int quality = 100;
                            int NOT_COMPRESS_FACTOR = 4;
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                                bitmap.getWidth() / NOT_COMPRESS_FACTOR, bitmap.getHeight() / NOT_COMPRESS_FACTOR,
                                true);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            // Only the scaled copy is recycled. The source bitmap is the one the
                            // drawable returned, and it is left alone.
                            scaledBitmap.recycle();
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e) {
                                AbilityKitUtil.logError("ResourceUtil", "byteArrayOutputStream close has exception");
                            }
                            // The PNG bytes become Base64 text, which the branch returns wrapped
                            // in JSON quotes.
                            appIcon = Base64.getEncoder().encodeToString(byteArray);
                        }
                    }
                } else {
                    AbilityKitUtil.logError("ConvertUtil", "intent or ServiceInfo is empty");
                }
                return gsonAppIcon.toJson(appIcon);
            case "#JSON_PATH#":
                // '*' in the path stands for the current content index
                String replaceValue = resultValue.replace("*", String.valueOf(contentIndex));
                // For example, a value "x.*.y" at contentIndex 2 is looked up as "x.2.y". Found
                // text is returned as it is, with no added quotes, and a failed lookup falls
                // through to "".
                Optional<String> findValue = AbilityKitUtil.convertIntentParams(new Gson().toJson(intent),
                    replaceValue, contentIndex);
                if (findValue.isPresent()) {
                    return findValue.get();
                }
                break;
            default:
                // Any key outside the four markers is logged here and ends at the shared ""
                // return.
                AbilityKitUtil.logError("TemplateConvertStrategy", "transferKey is invalid");
        }
        AbilityKitUtil.logError("TemplateConvertStrategy", "failed to get convert value");
        return "";
    }
}
