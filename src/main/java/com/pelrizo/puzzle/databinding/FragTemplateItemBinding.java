/*
 * Holds typed references to the views of the frag_template_item layout. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by ID and wraps them, with
 * the root, in one immutable object. It throws as soon as any child is absent.
 */
package com.pelrizo.puzzle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrizo.puzzle.R;

public final class FragTemplateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final RecyclerView rcy;

  @NonNull
  public final ConstraintLayout topbat;

  private FragTemplateItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEdit,
      @NonNull RecyclerView rcy, @NonNull ConstraintLayout topbat) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.rcy = rcy;
    this.topbat = topbat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params from a container are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. Attaching is done by addView below, so bind always receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.frag_template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTemplateItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this block therefore leaves
    // id naming the first missing view, and the exception message below reports it.
    missingId: {
      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.rcy;
      RecyclerView rcy = ViewBindings.findChildViewById(rootView, id);
      if (rcy == null) {
        break missingId;
      }

      id = R.id.topbat;
      ConstraintLayout topbat = ViewBindings.findChildViewById(rootView, id);
      if (topbat == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ConstraintLayout.
      return new FragTemplateItemBinding((ConstraintLayout) rootView, btnEdit, rcy, topbat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
