/*
 * Gives typed access to the label, text and extra-text views of the document title layout. inflate
 * creates the views and calls bind. bind checks four ids in order and either returns an instance
 * or throws naming the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>document_title_view.xml</code>.</p>
 */
public final class DocumentTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView text;

  /**
   * The divider is accepted but no field stores it, so callers cannot reach it through this
   * binding.
   */
  private DocumentTitleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView extraText, @NonNull TextView label, @NonNull TextView text) {
    this.rootView = rootView;
    this.extraText = extraText;
    this.label = label;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.document_title_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentTitleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider must exist for binding to succeed, even though the binding does not expose it.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass. A wrongly typed root therefore surfaces
      // as a ClassCastException, not as a missing-id error.
      return new DocumentTitleViewBinding((ConstraintLayout) rootView, divider, extraText, label,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
