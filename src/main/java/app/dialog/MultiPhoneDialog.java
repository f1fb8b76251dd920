/*
 * Lists phone numbers with their type labels. Tapping one starts an SMS or a dial action for that
 * number, depending on the action string from the argument bundle. initData fills the title,
 * numbers, numberTypes and action at construction. show builds an alert whose rows come from
 * PhoneNumberAdapter, which reads those same lists. A row tap, the cancel button and a back-press
 * cancel each dismiss the dialog and finish the host activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ixbeto.hitouchcommon.common.capacity.action.ActionServerFactory;
import com.huawei.ixbeto.hitouchcommon.common.capacity.action.IAction;
import com.huawei.ixbeto.utildialog.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import app.log.Logger;
import app.util.DialogUtil;

/**
 * Dialog listing several phone numbers; picking one dials it or sends an SMS to it.
 */
public class MultiPhoneDialog extends BaseDialog {
    private int titleId = 0;

    /**
     * Both lists start empty, so getCount and the click handler see zero rows when the bundle
     * lacks them. initData may replace them with the bundle's lists.
     */
    private ArrayList<String> numbers = new ArrayList<>(100);
    private ArrayList<String> numberTypes = new ArrayList<>(100);

    /**
     * Only "sms" and "call" trigger an action. Any other value, including the empty default, makes
     * a row tap just close the dialog.
     */
    private String action;
    /**
     * Created from the host activity in the constructor and reused by the adapter to inflate every
     * row.
     */
    private LayoutInflater inflater;

    /**
     * constructor
     *
     * @param ctx ctx
     * @param args arg
     */
    public MultiPhoneDialog(Activity ctx, Bundle args) {
        super(ctx, args);
        inflater = LayoutInflater.from(ctx);
        initData();
    }

    @Override
    public void show() {
        // Without a host activity there are no resources or window to build on, so nothing is
        // created.
        if (activity == null) {
            return;
        }
        // The theme id is looked up by name. If the name is unknown, getIdentifier returns 0 and
        // the builder falls back to the activity's default alert dialog theme.
        int dialogtheme = activity.getResources().getIdentifier(
                "androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, dialogtheme);
        builder.setTitle(titleId);
        builder.setAdapter(new PhoneNumberAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bounds check ignores out-of-range positions. For example, with 2 numbers,
                // which=2 skips the action but still closes the dialog.
                if ((which >= 0) && (which < numbers.size()) && (action != null)) {
                    switch (action) {
                        case "sms": {
                            IAction iAction = ActionServerFactory.getAction();
                            iAction.startSendSMS(activity, numbers.get(which));
                            break;
                        }
                        case "call": {
                            IAction iAction = ActionServerFactory.getAction();
                            iAction.startDial(activity, numbers.get(which));
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                // Dismiss and finish run after every branch, including an unknown action, so the
                // host activity does not outlive the dialog.
                dialog.dismiss();
                finishActivity();
            }
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishActivity();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finishActivity();
            }
        });
        dialog = builder.create();
        // Touches outside do nothing, so only a row, the cancel button or a back-press cancel
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialogSafely(dialog, activity);
    }

    private void initData() {
        if (Logger.logIfNull("MultiPhoneDialog", arguments)) {
            return;
        }

        titleId = arguments.getInt("dialog_title_content_id", 0);
        // Clearing first means a list missing from the bundle leaves an empty list rather than
        // earlier contents.
        numbers.clear();
        numberTypes.clear();

        try {
            ArrayList<String> dialogMultiNumber = arguments
                    .getStringArrayList("dialog_multi_numbers");
            if (dialogMultiNumber != null) {
                numbers = dialogMultiNumber;
            }
            ArrayList<String> dialogMultiNumbertypes = arguments
                    .getStringArrayList("dialog_multi_numbertypes");
            if (dialogMultiNumbertypes != null) {
                numberTypes = dialogMultiNumbertypes;
            }
            // Defaults to the empty string, which matches no case in show.
            action = arguments.getString("dialog_multi_action", "");
            Logger.debug("MultiPhoneDialog", "initData mAction=" + action);
        } catch (ArrayIndexOutOfBoundsException exception) {
            Logger.error("MultiPhoneDialog", "Array Out Of bounds!");
        }
    }

    /**
     * Holds the two text views of an inflated row in the row's tag, so a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        private HwTextView numberTypeView;
        private HwTextView numberView;
    }

    private class PhoneNumberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows numbers. A row past the end of numberTypes shows an empty type.
            return numbers.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound by position straight from the lists in getView, so no item object is
            // exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.debug("MultiPhoneDialog", "getView: position=" + position);
            // Positions past the numbers list get no view.
            if (position >= numbers.size()) {
                return null;
            }

            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.multi_phone_item_layout, parent, false);
                holder = new ViewHolder();
                holder.numberTypeView = view.findViewById(R.id.numbertype);
                holder.numberView = view.findViewById(R.id.number);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // A recycled view without a ViewHolder tag, or a layout missing either text id, is
            // returned unbound instead of throwing.
            if (holder == null || holder.numberTypeView == null || holder.numberView == null) {
                return view;
            }

            holder.numberTypeView.setText(position < numberTypes.size() ? numberTypes.get(position) : "");
            holder.numberView.setText(numbers.get(position));

            return view;
        }
    }
}
