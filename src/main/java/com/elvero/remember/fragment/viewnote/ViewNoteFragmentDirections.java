/*
 * Supplies the navigation action that leads from the view-note screen back to the home screen,
 * with no arguments attached, through one static factory.
 */
package com.elvero.remember.fragment.viewnote;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elvero.remember.R;

public class ViewNoteFragmentDirections {
  private ViewNoteFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionViewNoteFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_viewNoteFragment_to_homeFragment);
  }
}
