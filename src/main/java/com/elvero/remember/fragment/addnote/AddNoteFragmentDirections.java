/*
 * Supplies the navigation action that leads from the add-note screen back to the home screen, with
 * no arguments attached, through one static factory.
 */
package com.elvero.remember.fragment.addnote;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elvero.remember.R;

public class AddNoteFragmentDirections {
  private AddNoteFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAddNoteFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_addNoteFragment_to_homeFragment);
  }
}
