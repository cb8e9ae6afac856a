/*
 * Compound view showing the chosen client name and a contact image, with a flag that records
 * whether a real name has been set since the last reset.
 */
package com.mirovia.android.ui.document.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mirovia.android.R;
import com.mirovia.android.data.DocumentType;

public class SelectClientView extends RelativeLayout {
    TextView clientName;
    ImageView contactImage;
    DocumentType documentType;
    /**
     * Set by setClient_name and cleared only by resetView.
     */
    boolean dirty = false;

    public SelectClientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customview_select_view, this);
    }

    private void bindViews() {
        clientName = findViewById(R.id.client_name);
        contactImage = findViewById(R.id.image_contact);
    }

    //Reset View
    public void resetView() {
        // The placeholder depends on the document type. Null gives the generic contact prompt,
        // PurchaseOrder and Purchase give the supplier prompt, and every other type gives the
        // customer prompt. setDocumentType does not refresh the text, so call resetView after it.
        int nameResource;
        if (documentType == null) {
            nameResource = (R.string.select_contact);
        } else if (documentType == DocumentType.PurchaseOrder || documentType == DocumentType.Purchase) {
            nameResource = (R.string.select_supplier_name);
        } else {
            nameResource = (R.string.select_customer_name);
        }
        clientName.setText(nameResource);

        contactImage.setImageResource(R.drawable.ic_add_item);
        dirty = false;
    }

    /**
     * This overrides View.isDirty, which normally reports whether the view needs redrawing, and
     * returns the client-selection flag instead.
     */
    @Override
    public boolean isDirty() {
        return dirty;
    }

    public void setClient_name(String value) {
        clientName.setText(value);
        // Any value, even an empty string, marks the view as holding a chosen client.
        dirty = true;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public void setImage(int resource) {
        contactImage.setImageResource(resource);
    }

}
