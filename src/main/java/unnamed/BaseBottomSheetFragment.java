package unnamed;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** A bottom sheet about one item, with a panel its rows go into. */
public class BaseBottomSheetFragment<T> extends BottomSheetDialogFragment {
    public FragmentActivity activity;
    public LinearLayout contentPanel;
    public T queueItem;
}
