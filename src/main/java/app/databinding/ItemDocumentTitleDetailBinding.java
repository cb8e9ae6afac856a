/*
 * Binds the single radio button of the document title detail item to a typed field, with a
 * LinearLayout as the root. inflate builds the item and passes it to bind. bind requires
 * radio_header and throws if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>item_document_title_detail.xml</code>.</p>
 */
public final class ItemDocumentTitleDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton radioHeader;

  private ItemDocumentTitleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton radioHeader) {
    this.rootView = rootView;
    this.radioHeader = radioHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentTitleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the item take parent's layout params, while
    // the inflated root is still what gets bound.
    View root = inflater.inflate(R.layout.item_document_title_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentTitleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required lookup, so a failure here always names radio_header.
      id = R.id.radio_header;
      MaterialRadioButton radioHeader = ViewBindings.findChildViewById(rootView, id);
      if (radioHeader == null) {
        break missingId;
      }

      // The radio view is cast to MaterialRadioButton at its assignment above, so a plain
      // RadioButton under this id fails before this point.
      return new ItemDocumentTitleDetailBinding((LinearLayout) rootView, radioHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
