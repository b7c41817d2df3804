// Stand-in for the progress dialog of an unserved crop-view library (dialog.ProgressDialogFragment):
// a non-cancelable dialog with a spinner, shown while the crop is made and saved.
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        ProgressBar bar = new ProgressBar(requireContext());
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        dialog.setContentView(bar);
        return dialog;
    }
}
