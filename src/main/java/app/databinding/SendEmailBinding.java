/*
 * Binds the fragment_send_email layout, with a LinearLayoutCompat root, and exposes the attachment
 * button, attachment chip group, title and body inputs, recipient form and toolbar. inflate builds
 * the tree unattached, adds it to the parent if requested, then hands it to bind. bind looks up
 * thirteen children one after another and throws on the first missing one with its resource name.
 * Labels, dividers, scroll views and the app bar must be present for bind to succeed even though
 * they are not kept as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.mirovia.android.ui.email.ToEmailFormView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

public final class SendEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView addAttachment;

  @NonNull
  public final ChipGroup attachmentChipGroup;

  @NonNull
  public final EditText bodyEditText;

  @NonNull
  public final EditText titleEditText;

  /**
   * This field is filled from the view with id to_layout, so the field name does not match the
   * layout id.
   */
  @NonNull
  public final ToEmailFormView toEmailForm;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only the root and six of the views are assigned; the other arguments exist for the presence
   * checks done in bind.
   */
  private SendEmailBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView addAttachment,
      @NonNull AppBarLayout appBarLayout, @NonNull ChipGroup attachmentChipGroup,
      @NonNull TextView attachmentLabel, @NonNull View attachmentLayoutDivider,
      @NonNull HorizontalScrollView attachmentScrollView, @NonNull EditText bodyEditText,
      @NonNull ScrollView scrollView, @NonNull EditText titleEditText,
      @NonNull TextView titleLabel, @NonNull View titleLayoutDivider,
      @NonNull ToEmailFormView toEmailForm, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.attachmentChipGroup = attachmentChipGroup;
    this.bodyEditText = bodyEditText;
    this.titleEditText = titleEditText;
    this.toEmailForm = toEmailForm;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root, which is what bind needs;
    // attaching is then done by the explicit addView.
    View root = inflater.inflate(R.layout.fragment_send_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Thirteen lookups run in the order below; the first that returns null ends the block and
    // leaves its id in the local variable for the error message.
    missingId: {
      id = R.id.add_attachment;
      ImageView addAttachment = ViewBindings.findChildViewById(rootView, id);
      if (addAttachment == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachment_chip_group;
      ChipGroup attachmentChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentChipGroup == null) {
        break missingId;
      }

      id = R.id.attachment_label;
      TextView attachmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLabel == null) {
        break missingId;
      }

      id = R.id.attachment_layout_divider;
      // Declared as plain View, so any view type with this id passes; only its presence is
      // checked.
      View attachmentLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayoutDivider == null) {
        break missingId;
      }

      id = R.id.attachment_scroll_view;
      HorizontalScrollView attachmentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentScrollView == null) {
        break missingId;
      }

      id = R.id.body_edit_text;
      EditText bodyEditText = ViewBindings.findChildViewById(rootView, id);
      if (bodyEditText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.title_layout_divider;
      View titleLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutDivider == null) {
        break missingId;
      }

      // The recipient form is looked up under to_layout, and the view there must be a
      // ToEmailFormView or the assignment throws ClassCastException.
      id = R.id.to_layout;
      ToEmailFormView toEmailForm = ViewBindings.findChildViewById(rootView, id);
      if (toEmailForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found views; the root must also be a
      // LinearLayoutCompat for the cast.
      return new SendEmailBinding((LinearLayoutCompat) rootView, addAttachment, appBarLayout,
          attachmentChipGroup, attachmentLabel, attachmentLayoutDivider, attachmentScrollView,
          bodyEditText, scrollView, titleEditText, titleLabel, titleLayoutDivider, toEmailForm,
          toolbar);
    }
    // For example, if title_label is the first absent id, the exception reads Missing required
    // view with ID: followed by its package:id/title_label name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
