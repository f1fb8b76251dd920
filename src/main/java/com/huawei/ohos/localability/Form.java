/*
 * Form holds the identity, display content and state of one form as it crosses binder calls, and
 * supports two parcel layouts. Form(Parcel), reached through CREATOR, reads the id, bundle, host,
 * ability and form names, slot, initialized flag, an extras Bundle and then a view-type tag that
 * selects RemoteViews or an InstantProvider. writeToParcel writes the same leading order but only
 * ever writes tag 1 or 0. CREATOR_HOST instead calls readFromParcel, whose order differs and which
 * always ends with an InstantProvider. Equality and hashing use formId alone, so hash-based
 * collections treat two forms with the same id as one entry.
 */
package com.huawei.ohos.localability;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import ability.form.proxy.FormCallback;

import java.util.Objects;

public class Form implements Parcelable {
    /**
     * Zero, used as the formIndex default, the describeContents result and the "no view" tag in
     * writeToParcel.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Fallback dimension of 1 when the extras bundle has no DIMENSION key.
     */
    private static final int DEFAULT_DIMENSIONS = 1;

    /**
     * Slot value meaning "no slot"; formSlot starts at -1 and writeToParcel sends it as is.
     */
    private static final int FORM_SLOT_DEFAULT = -1;

    private static final String TAG = "Form";

    public static final Creator<Form> CREATOR = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel sourceData) {
            return new Form(sourceData);
        }

        @Override
        public Form[] newArray(int size) {
            // Sizes below 0 or above 256 give null rather than an array, so callers must handle a
            // null result.
            if (size < 0 || size > 256) {
                Log.e(Form.TAG, "size: " + size + " is minus or over limit 256");
                return null;
            }
            return new Form[size];
        }
    };

    public String moduleName;

    public String formName;

    public String bundleName;

    public String abilityName;

    public String hostName;

    public long formId;

    public FormCallback formCallback;

    public RemoteViews remoteViews;

    public boolean shared = false;

    public long formIndex = DEFAULT_VALUE;

    public int dimension;

    public int formSlot = FORM_SLOT_DEFAULT;

    public boolean initialized;

    public String relatedBundleName;

    public boolean visible;

    public InstantProvider provider;

    public int callbackErrorCode;

    public boolean versionUpgrade;

    public View hostView;

    /**
     * Only the id is set; every other field keeps its default, e.g. formSlot -1, formIndex 0,
     * shared false.
     */
    public Form(long formId) {
        this.formId = formId;
    }

    /**
     * A form is valid only if bundleName, abilityName, formName and moduleName are all non-empty
     * and formId is positive, so formId 0 or -5 fails even with every name set. It logs the form
     * before checking, which calls toString.
     */
    public static boolean isValid(Form form) {
        if (form == null) {
            Log.e(TAG, "form is null.");
            return false;
        }

        Log.i(TAG, "form is" + form.toString());

        if (TextUtils.isEmpty(form.bundleName) || TextUtils.isEmpty(form.abilityName) ||
                TextUtils.isEmpty(form.formName) || TextUtils.isEmpty(form.moduleName) || form.formId <= 0) {
            Log.e(TAG, "form param error, form is " + form.toString());
            return false;
        }
        return true;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so a change to either side must
     * be made in both. A null parcel leaves every field at its default.
     */
    public Form(Parcel sourceData) {
        if (sourceData == null) {
            return;
        }

        this.formId = sourceData.readLong();
        this.bundleName = sourceData.readString();
        this.hostName = sourceData.readString();
        this.abilityName = sourceData.readString();
        this.formName = sourceData.readString();
        int formSlotTemp = sourceData.readInt();
        if (formSlotTemp != FORM_SLOT_DEFAULT) {
            this.formSlot = formSlotTemp;
        }
        // The boolean encoding depends on the SDK level, matching the same branch in
        // writeToParcel: readBoolean on Q and later, a 0/1 int before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.initialized = sourceData.readBoolean();
        } else {
            this.initialized = (sourceData.readInt() != 0);
        }
        // Keys missing from the extras bundle fall back to defaults: formIndex 0, dimension 1,
        // callbackErrorCode 0, versionUpgrade false, and null for the two strings.
        Bundle bundle = sourceData.readBundle(Form.class.getClassLoader());
        if (bundle != null) {
            this.relatedBundleName = bundle.getString("RELATED_BUNDLE_NAME");
            this.formIndex = bundle.getLong("FORM_INDEX", DEFAULT_VALUE);
            this.dimension = bundle.getInt("DIMENSION", DEFAULT_DIMENSIONS);
            this.moduleName = bundle.getString("MODULE_NAME");
            this.callbackErrorCode = bundle.getInt("callbackErrorCode");
            this.versionUpgrade = bundle.getBoolean("VERSION_UPGRADE", false);
        }
        // Tag 1 means a bundle with RemoteViews under REMOTE_VIEW follows; tag 2 means a version
        // string and then an InstantProvider; any other value ends the read.
        int viewType = sourceData.readInt();
        if (viewType == 1) {
            Bundle remoteViewsBundle = sourceData.readBundle();
            if (remoteViewsBundle != null) {
                Object viewTemp = remoteViewsBundle.get("REMOTE_VIEW");
                // The instanceof check leaves remoteViews null when the bundle holds some other
                // type under that key.
                if (viewTemp instanceof RemoteViews) {
                    this.remoteViews = (RemoteViews) viewTemp;
                }
            }
        } else if (viewType == 2) {
            // The string has to be read to move the parcel position past it before the provider
            // data starts.
            String version = sourceData.readString();
            this.provider = InstantProvider.CREATOR.createFromParcel(sourceData);
        }
    }

    /**
     * Host-side creator: it builds an empty Form and fills it with readFromParcel, whose field
     * order differs from CREATOR's.
     */
    public static final Creator<Form> CREATOR_HOST = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel sourceData) {
            Form form = new Form();
            form.readFromParcel(sourceData);
            return form;
        }

        @Override
        public Form[] newArray(int size) {
            if (size < 0 || size > 256) {
                Log.e(Form.TAG, "size: " + size + " is minus or over limit 256");
                return null;
            }
            return new Form[size];
        }
    };

    public View getHostView() {
        return hostView;
    }

    /**
     * Copies id, names, views, slot, flag, provider, index, dimension, module and error code;
     * formCallback, shared, visible, versionUpgrade and hostView keep their defaults. remoteViews
     * and provider are copied as references, so both forms share those objects. A null source
     * gives an empty form.
     */
    public Form(Form form) {
        if (form == null) {
            return;
        }
        this.formId = form.getFormId();
        this.bundleName = form.getBundleName();
        this.hostName = form.getHostName();
        this.abilityName = form.getAbilityName();
        this.formName = form.getFormName();
        this.remoteViews = form.getRemoteViews();
        this.formSlot = form.formSlot;
        this.initialized = form.isInitialized();
        this.provider = form.getProvider();
        this.relatedBundleName = form.getRelatedBundleName();
        this.formIndex = form.getFormIndex();
        this.dimension = form.getDimension();
        this.moduleName = form.getModuleName();
        this.callbackErrorCode = form.getCallbackErrorCode();
    }

    public Form() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isVersionUpgrade() {
        return versionUpgrade;
    }

    /**
     * Field order here is id, formName, bundleName, abilityName, moduleName and then an int flag,
     * which is not the order of Form(Parcel). hostName is set equal to bundleName because this
     * layout carries no host name. A null parcel leaves the form unchanged.
     */
    public void readFromParcel(Parcel sourceData) {
        if (sourceData == null) {
            return;
        }

        this.formId = sourceData.readLong();
        this.formName = sourceData.readString();
        this.bundleName = sourceData.readString();
        this.abilityName = sourceData.readString();
        this.moduleName = sourceData.readString();
        this.hostName = this.bundleName;
        this.initialized = (sourceData.readInt() != 0);

        // The provider data must come right after the flag int; buildFormConfig is then given the
        // formName that was just read.
        provider = InstantProvider.CREATOR_OH.createFromParcel(sourceData);
        provider.buildFormConfig(formName);
    }

    @Override
    public int describeContents() {
        return DEFAULT_VALUE;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other == null) {
            return result;
        }

        if (!(other instanceof Form)) {
            return result;
        }

        if (this == other) {
            return true;
        }

        Form otherForm = (Form) other;
        result = formId == otherForm.formId;
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes formId alone, which keeps hashCode consistent with equals.
        return Objects.hash(formId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            return;
        }

        parcel.writeLong(formId);
        parcel.writeString(bundleName);
        parcel.writeString(hostName);
        parcel.writeString(abilityName);
        parcel.writeString(formName);
        parcel.writeInt(formSlot);
        // Must use the same SDK check as Form(Parcel) so the flag is read back in the same
        // encoding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(initialized);
        } else {
            parcel.writeInt(initialized ? 1 : 0);
        }
        // Puts only related bundle, dimension, module and error code into the extras bundle;
        // Form(Parcel) reads any other key back at its default.
        Bundle bundle = new Bundle();
        bundle.putString("RELATED_BUNDLE_NAME", this.relatedBundleName);
        bundle.putInt("DIMENSION", this.dimension);
        bundle.putString("MODULE_NAME", this.moduleName);
        bundle.putInt("callbackErrorCode", this.callbackErrorCode);
        parcel.writeBundle(bundle);

        // Writes tag 1 plus a bundle holding the RemoteViews, or tag 0 with nothing after it; tag
        // 2 is never written here.
        if (this.remoteViews != null) {
            Bundle bundleFormRV = new Bundle();
            bundleFormRV.putParcelable("REMOTE_VIEW", this.remoteViews);
            parcel.writeInt(1);
            parcel.writeBundle(bundleFormRV);
        } else {
            parcel.writeInt(DEFAULT_VALUE);
        }
    }

    public int getCallbackErrorCode() {
        return this.callbackErrorCode;
    }

    public void setProvider(InstantProvider provider) {
        this.provider = provider;
    }

    public InstantProvider getProvider() {
        return provider;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    /**
     * The narrowing cast keeps the low 32 bits, so id 4294967297 becomes 1.
     */
    @Deprecated
    public int getFormIdAsInt() {
        return (int) formId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getFormName() {
        return formName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setFormCallback(FormCallback formCallback) {
        this.formCallback = formCallback;
    }

    public FormCallback getFormCallback() {
        return formCallback;
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShared() {
        return shared;
    }

    public void setRelatedBundleName(String relatedBundleName) {
        this.relatedBundleName = relatedBundleName;
    }

    public void setFormIndex(long formIndex) {
        this.formIndex = formIndex;
    }

    public long getFormIndex() {
        return this.formIndex;
    }

    public String getRelatedBundleName() {
        return relatedBundleName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getDimension() {
        return dimension;
    }

    @Override
    public String toString() {
        // Lists only identity fields, index and dimension; isValid logs this text.
        return "{" +
                "formId:" + formId +
                ",bundleName:" + bundleName +
                ",moduleName:" + moduleName +
                ",abilityName:" + abilityName +
                ",formName:" + formName +
                ",formIndex:" + formIndex +
                ",dimension:" + dimension +
                '}';
    }
}
