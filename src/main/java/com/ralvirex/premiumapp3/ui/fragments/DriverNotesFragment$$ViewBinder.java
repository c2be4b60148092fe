/*
 * Binds the note field and save button of a DriverNotesFragment and routes the button's clicks to
 * onSaveClicked. The button's view is kept so unbind can take the listener off again, after which
 * the fragment's fields are null.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class DriverNotesFragment$$ViewBinder<T extends DriverNotesFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DriverNotesFragment> implements Unbinder {
    protected T target;

    private View bttSaveDriverNotesView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtDriverNotes = finder.findRequiredViewAsType(source, R.id.txtDriverNotes, "field 'txtDriverNotes'", EditText.class);
      // The same view serves both the field and the click, and a missing id names both in its
      // error.
      view = finder.findRequiredView(source, R.id.bttSaveDriverNotes, "field 'bttSaveDriverNotes' and method 'onSaveClicked'");
      target.bttSaveDriverNotes = finder.castView(view, R.id.bttSaveDriverNotes, "field 'bttSaveDriverNotes'");
      bttSaveDriverNotesView = view;
      // The debouncing listener drops further clicks until a reset has been posted back to the
      // main thread, so a double tap calls onSaveClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtDriverNotes = null;
      target.bttSaveDriverNotes = null;

      // Clearing the listener stops a later click from reaching a fragment whose bindings are
      // gone.
      bttSaveDriverNotesView.setOnClickListener(null);
      bttSaveDriverNotesView = null;

      this.target = null;
    }
  }
}
