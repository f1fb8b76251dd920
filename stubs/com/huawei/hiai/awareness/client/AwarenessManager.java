// Stand-in for the HiAI awareness SDK's manager (vendor SDK; the awareness service is part of the
// phone's system and served by no registry). It keeps the clipboard fences ("clip_data_fence") that
// the app registers with their rules (regular expressions) and the intent to send; when text that
// one of the rules finds is put on the clipboard, it sends that intent as a broadcast with the fired
// fence in the "context_awareness_envelope" bundle (state 1, extras clipData and packageName). The
// package that copied the text is the clip's label, as this machine has no foreground app. A fence
// registered without an intent goes to the app's event listener (its service that extends
// AbstractAwarenessEventListener), started with the same envelope; without such a service, or on a
// device whose awareness service starts no listener (-Dstart.awareness.listener=false), it is
// refused. Fences that name their rules only by a rule name are refused: the service's own rule
// lists are not here. The service connects at once. A snapshot request (the screen's view
// structures, "Code" and "Content" in the envelope) is answered with what the device's screen holds:
// the screen is one picture, the file that the system property start.screen names (as the screen
// stand-in device.SurfaceControl shows it), so the snapshot has one image structure, the picture's
// file over the whole screen, when the screen is at least the snapshot's min_width x min_height;
// with no picture set, or a smaller screen, it has none. A snapshot of other data is refused.
package com.huawei.hiai.awareness.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AwarenessManager {
    private static final String CLIP_DATA_FENCE = "clip_data_fence";
    private static final String ENVELOPE_KEY = "context_awareness_envelope";
    private static final String FENCE_KEY = "context_awareness_fence";
    /** The snapshot data of the screen's image view structures, and the envelope's success code. */
    private static final int IMAGE_STRUCTURES = 100000424;
    private static final int SNAPSHOT_SUCCESS = 10000;
    private static final Map<String, Registration> FENCES = new LinkedHashMap<>();
    private static ClipboardManager watchedClipboard;

    private final Context context;

    public AwarenessManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public boolean registerFence(AwarenessFence fence, OnResultListener listener, Intent intent, String tag) {
        Intent target = intent != null ? intent : eventListener();
        boolean accepted = fence != null && target != null && CLIP_DATA_FENCE.equals(fence.getName())
                && fence.getArgs().getStringArray("rules") != null;
        if (accepted) {
            watchClipboard();
            synchronized (FENCES) {
                FENCES.put(fence.getIdentifier(), new Registration(fence, target, intent == null));
            }
        }
        notifyResult(listener, accepted, accepted ? "registered " + tag : "unsupported fence");
        return accepted;
    }

    public boolean unregisterFence(String identifier, OnResultListener listener) {
        boolean removed;
        synchronized (FENCES) {
            removed = FENCES.remove(identifier) != null;
        }
        notifyResult(listener, true, removed ? "unregistered" : "not registered");
        return true;
    }

    public boolean registerRebootNotify() {
        return true;
    }

    private boolean connected;

    public boolean connectService(AwarenessServiceConnection connection) {
        connected = true;
        if (connection != null) {
            connection.onConnected();
        }
        return true;
    }

    public boolean disconnectService() {
        connected = false;
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean dispatch(AwarenessRequest request) {
        AwarenessSnapshot snapshot = request == null ? null : request.getSnapshot();
        if (!connected || snapshot == null || snapshot.getArgs().getInt("data-id") != IMAGE_STRUCTURES) {
            notifyResult(request == null ? null : request.getResultListener(), false, "unsupported snapshot");
            return false;
        }
        notifyResult(request.getResultListener(), true, "snapshot");
        if (request.getReceiver() != null) {
            Bundle args = new Bundle();
            args.putInt("Code", SNAPSHOT_SUCCESS);
            args.putByteArray("Content", screenStructures(snapshot.getArgs()).getBytes(StandardCharsets.UTF_8));
            try {
                request.getReceiver().onReceive(new AwarenessEnvelope(args));
            } catch (RemoteException e) {
                return false;
            }
        }
        return true;
    }

    /** The image structures of the screen, as the snapshot's content: {"imageInfoList": [...], "urls": []}. */
    private String screenStructures(Bundle args) {
        String file = System.getProperty("start.screen");
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        StringBuilder images = new StringBuilder();
        if (file != null && !file.isEmpty() && new File(file).isFile()
                && width >= args.getInt("min_width") && height >= args.getInt("min_height")) {
            images.append("{\"rect\":{\"left\":0,\"top\":0,\"right\":").append(width)
                    .append(",\"bottom\":").append(height).append("},\"url\":")
                    .append(org.json.JSONObject.quote(Uri.fromFile(new File(file)).toString()))
                    .append(",\"isWebUrl\":false,\"viewLevel\":0}");
        }
        return "{\"imageInfoList\":[" + images + "],\"urls\":[]}";
    }

    /** The intent that starts the app's own event listener service, or null when it has none. */
    private Intent eventListener() {
        if ("false".equals(System.getProperty("start.awareness.listener"))) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                try {
                    if (AbstractAwarenessEventListener.class.isAssignableFrom(
                            Class.forName(service.name, false, AwarenessManager.class.getClassLoader()))) {
                        return new Intent().setComponent(new ComponentName(service.packageName, service.name));
                    }
                } catch (ClassNotFoundException e) {
                    // a service of the manifest that isn't built
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package: no listener
        }
        return null;
    }

    private void watchClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        synchronized (FENCES) {
            if (clipboard == null || clipboard == watchedClipboard) {
                return;
            }
            // Another device (a new run): the fences of the last one are gone.
            watchedClipboard = clipboard;
            FENCES.clear();
        }
        clipboard.addPrimaryClipChangedListener(() -> onClipChanged(clipboard.getPrimaryClip()));
    }

    private void onClipChanged(ClipData clip) {
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        CharSequence label = clip.getDescription() == null ? null : clip.getDescription().getLabel();
        String packageName = label == null ? "" : label.toString();
        Map<String, Registration> fences;
        synchronized (FENCES) {
            fences = new LinkedHashMap<>(FENCES);
        }
        for (Registration registration : fences.values()) {
            if (matches(registration.fence, text, packageName)) {
                fire(registration, text, packageName);
            }
        }
    }

    private static boolean matches(AwarenessFence fence, String text, String packageName) {
        String[] whiteList = fence.getArgs().getStringArray("whitelist");
        if (whiteList != null && !java.util.Arrays.asList(whiteList).contains(packageName)) {
            return false;
        }
        for (String rule : fence.getArgs().getStringArray("rules")) {
            try {
                Matcher matcher = Pattern.compile(rule).matcher(text);
                if (matcher.find()) {
                    return true;
                }
            } catch (PatternSyntaxException e) {
                // A rule that is no regular expression matches nothing.
            }
        }
        return false;
    }

    private void fire(Registration registration, String text, String packageName) {
        Bundle extras = new Bundle();
        extras.putString("clipData", text);
        extras.putString("packageName", packageName);
        AwarenessFence fired = new AwarenessFence(registration.fence.getName());
        fired.getArgs().putAll(registration.fence.getArgs());
        fired.setIdentifier(registration.fence.getIdentifier());
        fired.setState(new AwarenessFence.FenceState(registration.fence.getIdentifier(), 1, extras));
        Bundle envelope = new Bundle();
        envelope.putParcelable(FENCE_KEY, fired);
        Intent intent = new Intent(registration.intent);
        intent.putExtra(ENVELOPE_KEY, envelope);
        if (registration.toListener) {
            context.startForegroundService(intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    private static void notifyResult(OnResultListener listener, boolean successful, String message) {
        if (listener != null) {
            listener.onResult(new AwarenessResult(successful, message));
        }
    }

    private static final class Registration {
        final AwarenessFence fence;
        final Intent intent;
        final boolean toListener;

        Registration(AwarenessFence fence, Intent intent, boolean toListener) {
            this.fence = fence;
            this.intent = intent;
            this.toListener = toListener;
        }
    }
}
