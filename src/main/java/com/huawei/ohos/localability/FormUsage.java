/*
 * FormUsage is a parcelable record of one form's bundle, module and ability names, id, form name
 * and dimension, copied from a Form or read from a parcel. Its constructor and writeToParcel use
 * the same field order, so both must change together.
 */
package com.huawei.ohos.localability;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class FormUsage implements Parcelable {
    /**
     * A null parcel yields an empty FormUsage rather than null. A negative array size returns
     * null, and there is no upper limit.
     */
    public static final Creator<FormUsage> CREATOR = new Creator<FormUsage>() {
        @Override
        public FormUsage createFromParcel(Parcel sourceData) {
            if (sourceData == null) {
                return new FormUsage();
            }
            return new FormUsage(sourceData);
        }

        @Override
        public FormUsage[] newArray(int size) {
            if (size < 0) {
                return null;
            }
            return new FormUsage[size];
        }
    };

    /**
     * form package name.
     */
    private String bundleName;

    /**
     * form module name.
     */
    private String moduleName;

    /**
     * form ability name. start form ability name.
     */
    private String abilityName;

    /**
     * form ID.
     */
    private long formId;

    /**
     * form Name.
     */
    private String formName;

    /**
     * form shape.
     */
    private int dimension;

    public FormUsage() {
    }

    /**
     * Reads bundle, module, ability, id, form name and dimension, in the order writeToParcel
     * writes them. A null parcel leaves all fields null or 0.
     */
    public FormUsage(Parcel sourceData) {
        if (sourceData == null) {
            return;
        }
        this.bundleName = sourceData.readString();
        this.moduleName = sourceData.readString();
        this.abilityName = sourceData.readString();
        this.formId = sourceData.readLong();
        this.formName = sourceData.readString();
        this.dimension = sourceData.readInt();
    }

    /**
     * Takes a snapshot of the Form's getters at call time, so later changes to the Form do not
     * show here. A null form leaves every field at its default.
     */
    public FormUsage(Form form) {
        if (form == null) {
            return;
        }
        this.bundleName = form.getBundleName();
        this.moduleName = form.getModuleName();
        this.abilityName = form.getAbilityName();
        this.formId = form.getFormId();
        this.formName = form.getFormName();
        this.dimension = form.getDimension();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            return;
        }
        parcel.writeString(bundleName);
        parcel.writeString(moduleName);
        parcel.writeString(abilityName);
        parcel.writeLong(formId);
        parcel.writeString(formName);
        parcel.writeInt(this.dimension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public long getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public int getDimension() {
        return dimension;
    }

    @Override
    public String toString() {
        // Prints all six fields, with the strings quoted.
        return "FormUsage{" +
                "bundleName='" + bundleName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", abilityName='" + abilityName + '\'' +
                ", formId=" + formId +
                ", formName='" + formName + '\'' +
                ", dimension=" + dimension +
                '}';
    }
}
