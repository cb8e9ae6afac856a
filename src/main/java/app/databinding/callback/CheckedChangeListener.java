/*
 * Lets one handler serve several compound buttons: each listener instance carries a fixed source
 * id, so the handler can tell the buttons apart by that number.
 */
package app.databinding.callback;

/**
 * CompoundButton.OnCheckedChangeListener for a data-binding class: passes each change with its
 * source id to the binding's _internalCallbackOnCheckedChanged.
 */
public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final CheckedChangeHandler mListener;
    /**
     * Set once at construction; the same id accompanies every change this listener forwards.
     */
    final int mSourceId;

    public CheckedChangeListener(CheckedChangeHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnCheckedChanged(mSourceId , callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeHandler {
        void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
