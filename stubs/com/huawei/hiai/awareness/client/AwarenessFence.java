// Stand-in for the HiAI awareness SDK's fence (vendor SDK served by no registry): a named condition
// with its extras (the rules), the identifier it is registered under and, once it fires, its state.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AwarenessFence implements Parcelable {
    private final String name;
    private final Bundle args = new Bundle();
    private String identifier = "";
    private FenceState state = new FenceState("", 0, null);

    public AwarenessFence(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Bundle getArgs() {
        return args;
    }

    public AwarenessFence putExtra(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public AwarenessFence putExtra(String key, String[] value) {
        args.putStringArray(key, value);
        return this;
    }

    public AwarenessFence setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public String getIdentifier() {
        return identifier;
    }

    public FenceState getState() {
        return state;
    }

    public void setState(FenceState state) {
        this.state = state;
    }

    /** The fence's state when it fires: the identifier, 1 when the condition holds, and what matched. */
    public static class FenceState {
        private final String identifier;
        private final int currentState;
        private final Bundle extras;

        public FenceState(String identifier, int currentState, Bundle extras) {
            this.identifier = identifier;
            this.currentState = currentState;
            this.extras = extras;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getCurrentState() {
            return currentState;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeBundle(args);
        dest.writeString(identifier);
        dest.writeString(state.identifier);
        dest.writeInt(state.currentState);
        dest.writeBundle(state.extras);
    }

    public static final Creator<AwarenessFence> CREATOR = new Creator<AwarenessFence>() {
        @Override
        public AwarenessFence createFromParcel(Parcel source) {
            AwarenessFence fence = new AwarenessFence(source.readString());
            fence.args.putAll(source.readBundle(AwarenessFence.class.getClassLoader()));
            fence.identifier = source.readString();
            String stateIdentifier = source.readString();
            int currentState = source.readInt();
            fence.state = new FenceState(stateIdentifier, currentState,
                    source.readBundle(AwarenessFence.class.getClassLoader()));
            return fence;
        }

        @Override
        public AwarenessFence[] newArray(int size) {
            return new AwarenessFence[size];
        }
    };
}
