/*
 * Gives typed access to the views of the user profile screen: a toolbar, a scroll view, an upload
 * view, first-name, last-name and phone inputs with their layouts, an example image and a save
 * button. inflate builds the tree and passes the root to bind. bind checks twelve ids in order,
 * casts the root to LinearLayoutCompat and constructs the instance, or throws naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.mirovia.android.ui.custom.UploadView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>fragment_user_profile.xml</code>.</p>
 */
public final class FragmentUserProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a LinearLayoutCompat, because bind casts the root to that
   * type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView exampleImage;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameTextLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameTextLayout;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberTextLayout;

  @NonNull
  public final Button saveBtn;

  /**
   * A child of the root found by id, distinct from the root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UploadView uploadView;

  /**
   * appBarLayout is accepted but no field stores it, so the binding exposes eleven views plus the
   * root.
   */
  private FragmentUserProfileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView exampleImage,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameTextLayout,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameTextLayout,
      @NonNull TextInputEditText phoneNumber, @NonNull TextInputLayout phoneNumberTextLayout,
      @NonNull Button saveBtn, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull UploadView uploadView) {
    this.rootView = rootView;
    this.exampleImage = exampleImage;
    this.firstName = firstName;
    this.firstNameTextLayout = firstNameTextLayout;
    this.lastName = lastName;
    this.lastNameTextLayout = lastNameTextLayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberTextLayout = phoneNumberTextLayout;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is what bind receives. Adding it to parent is
    // done separately.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or a NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure message can name the id that was not found.
    int id;
    // Any failed lookup breaks out of this block and skips construction. The first absent id in
    // the order below is the one reported.
    missingId: {
      id = R.id.appBarLayout;
      // The app bar must exist for binding to succeed, even though callers cannot reach it through
      // this binding.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.example_image;
      ImageView exampleImage = ViewBindings.findChildViewById(rootView, id);
      if (exampleImage == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_text_layout;
      TextInputLayout firstNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextLayout == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_text_layout;
      TextInputLayout lastNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextLayout == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextInputEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_text_layout;
      TextInputLayout phoneNumberTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextLayout == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The view under this id must be an androidx.appcompat Toolbar. A platform Toolbar or any
      // other type fails with ClassCastException at this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_view;
      // The result is cast to the app's UploadView, so a view of another type under this id throws
      // ClassCastException.
      UploadView uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root cast can still fail if the
      // layout's root is not a LinearLayoutCompat.
      return new FragmentUserProfileBinding((LinearLayoutCompat) rootView, appBarLayout,
          exampleImage, firstName, firstNameTextLayout, lastName, lastNameTextLayout, phoneNumber,
          phoneNumberTextLayout, saveBtn, scrollView, toolbar, uploadView);
    }
    // Builds the message from the resource name of the id left over from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
