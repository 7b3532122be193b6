/*
 * Dialog that asks for a group name and passes it to an OnConfirmListener. onCreateDialog limits
 * what can be typed and wires the confirm button. onCreateView runs after the dialog exists and
 * asks for the soft keyboard to be shown.
 */
package com.brivario.taopingmaster.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.mylibrary.ui.ConsumeEditorActionListener;
import com.gardetro.mylibrary.ui.TextFilter;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.util.ToastUtils;

public class GroupNameDialog extends DialogFragment {

    private OnConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_groupname);
        dialog.setCanceledOnTouchOutside(true);

        final EditText nameInput = (EditText) dialog.findViewById(R.id.et_dialog_groupname);
        final TextView confirmView = (TextView) dialog.findViewById(R.id.tv_dialog_groupname_confirm);

        // TextFilter runs first, then LengthFilter caps the name at 20 characters.
        nameInput.setFilters(new InputFilter[]{new TextFilter(), new InputFilter.LengthFilter(20)});
        nameInput.setOnEditorActionListener(new ConsumeEditorActionListener());

        // Only empty text is rejected with a toast; names made only of whitespace pass because
        // nothing is trimmed. The dialog is not dismissed here, even when a name is accepted.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = nameInput.getText().toString();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showShortToast("请输入组名");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(groupName);
                }
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is already set here because the dialog is created before onCreateView;
        // ALWAYS_VISIBLE requests the keyboard when the window gets focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The base implementation returns no view, so the content stays the layout set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Without a listener the confirm button still checks the input but passes the name to no one.
     */
    public GroupNameDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {

        void onConfirm(String groupName);

    }
}
