package app.databinding.callback;

/**
 * View.OnClickListener for a data-binding class: passes each click with its source id to the
 * binding's _internalCallbackOnClick.
 */
public final class ClickListenerAdapter implements android.view.View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ClickListenerAdapter(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
