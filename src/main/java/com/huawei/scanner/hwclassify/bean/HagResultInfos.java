/*
 * Models a nested result. HagResultInfos holds an intent serial and a list of Abilities; each
 * Abilities holds a list of Commands; each Commands wraps a Body; and a Body carries template
 * content plus a Card. getAbilitie and getCommand expose the first element of each list as an
 * Optional, so a caller can step down to getBody and getCard without null checks on the lists.
 * Each toString follows the same nesting and prints only the first element of a list.
 */
package com.huawei.scanner.hwclassify.bean;

import java.util.ArrayList;
import java.util.Optional;

/**
 * ResultInfos 实体类 ResultInfos解析json对象
 *
 **/

public class HagResultInfos {
    private static final String END = "}";
    /**
     * Closes the single quote opened before each value and adds the space that separates it from
     * the next field.
     */
    private static final String WORD_SPLIT = "' ";
    private String intentSn;
    /**
     * No setter is declared in this class, and getAbilities returns this list itself, so changes
     * made through that reference affect this object.
     */
    private ArrayList<Abilities> abilities;

    public Optional<Abilities> getAbilitie() {
        // Checks for a null list, an empty list and a null first entry before calling Optional.of,
        // which would throw NullPointerException on null; any entries after the first are ignored.
        if (abilities == null || abilities.isEmpty() || abilities.get(0) == null) {
            return Optional.empty();
        }
        return Optional.of(abilities.get(0));
    }

    public ArrayList<Abilities> getAbilities() {
        return abilities;
    }

    public String getIntentSn() {
        return intentSn;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    @Override
    public String toString() {
        // With intentSn "a1" and no abilities, this produces HagResultInfos{intentSn='a1'
        // abilities='null' }.
        return "HagResultInfos{" + "intentSn=" + "'" + intentSn + WORD_SPLIT + "abilities=" + "\'"
                + (abilities == null || abilities.isEmpty() || abilities.get(0) == null
                        ? "null" : abilities.get(0).toString()) + WORD_SPLIT
                + END;
    }

    /**
     * Commands实体类
     */
    public static class Commands {
        private Body body;

        public Body getBody() {
            return body;
        }

        public void setBody(Body body) {
            this.body = body;
        }

        @Override
        public String toString() {
            return "Commands{" + "body=" + "\'" + body + WORD_SPLIT + END;
        }
    }

    /**
     * Abilities实体类
     */
    public static class Abilities {
        private String abilityId;
        /**
         * As with abilities, no setter is declared here, and getCommands hands out this same list.
         */
        private ArrayList<Commands> commands;

        public String getAbilityId() {
            return abilityId;
        }

        public Optional<Commands> getCommand() {
            // Uses the same guard as getAbilitie, so a null list, an empty list or a null first
            // command yields Optional.empty rather than an exception.
            if (commands == null || commands.isEmpty() || commands.get(0) == null) {
                return Optional.empty();
            }
            return Optional.of(commands.get(0));
        }

        public ArrayList<Commands> getCommands() {
            return commands;
        }

        public void setAbilityId(String abilityId) {
            this.abilityId = abilityId;
        }

        @Override
        public String toString() {
            return "Abilities{" + "abilityId=" + "\'" + abilityId + WORD_SPLIT + "ability=" + "\'"
                    + (commands == null || commands.isEmpty() || commands.get(0) == null
                            ? "null" : commands.get(0).toString()) + WORD_SPLIT
                    + END;
        }
    }

    public static class Body {
        /**
         * Typed as Object, so its concrete type depends on whatever value was assigned; toString
         * prints it through that value's own toString.
         */
        private Object templateContent;
        private Card card;

        public Card getCard() {
            return card;
        }

        public Object getTemplateContent() {
            return templateContent;
        }

        public void setCard(Card card) {
            this.card = card;
        }

        public void setTemplateContent(Object templateContent) {
            this.templateContent = templateContent;
        }

        @Override
        public String toString() {
            return "Commands{" + "templateContent=" + "\'" + templateContent + WORD_SPLIT + "card=" + "\'" + card
                    + WORD_SPLIT + END;
        }
    }

    /**
     * Card实体类
     */
    public static class Card {
        private String cardId;
        private String name;
        private String parameters;
        /**
         * templatedId and templateId are separate fields, each with its own getter, and both
         * appear in toString.
         */
        private String templatedId;
        private String templateId;
        private String url;
        private String version;
        private String cardTemplateIntegritySign;
        /**
         * A primitive int, so it reads 0 when never assigned, whereas the String fields read null.
         */
        private int minPlatformVer;
        private String appPkgName;

        public String getAppPkgName() {
            return appPkgName;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardTemplateIntegritySign() {
            return cardTemplateIntegritySign;
        }

        public int getMinPlatformVer() {
            return minPlatformVer;
        }

        public String getName() {
            return name;
        }

        public String getParameters() {
            return parameters;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplatedId() {
            return templatedId;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Only name, parameters, url and version have setters; cardId, templateId, templatedId,
         * cardTemplateIntegritySign, minPlatformVer and appPkgName have getters only in this
         * class.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setParameters(String parameters) {
            this.parameters = parameters;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Prints the fields in a fixed order, each quoted and followed by WORD_SPLIT; a null
            // field prints as the text null.
            return "Card{" + "cardId='" + cardId + WORD_SPLIT + "templateId='" + templateId + WORD_SPLIT
                    + "templatedId='" + templatedId + WORD_SPLIT + "name='" + name + WORD_SPLIT + "url='" + url
                    + WORD_SPLIT + "parameters='" + parameters + WORD_SPLIT + "cardTemplateIntegritySign='"
                    + cardTemplateIntegritySign + WORD_SPLIT + "minPlatformVer='" + minPlatformVer + WORD_SPLIT
                    + "appPkgName='" + appPkgName + WORD_SPLIT + END;
        }
    }
}
