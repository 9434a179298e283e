/*
 * Builds the navigation actions that leave the home screen: one without arguments to the add-note
 * screen and one to the view-note screen that carries a required Note. The note is kept in a
 * private map under the key "currentNote". It becomes a Bundle only when getArguments is called,
 * which stores it as Parcelable or Serializable depending on the Note type.
 */
package com.elvero.remember.fragment.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elvero.remember.R;
import com.elvero.remember.model.Note;

import java.io.Serializable;
import java.util.HashMap;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ActionHomeFragmentToViewNoteFragment actionHomeFragmentToViewNoteFragment(
      @NonNull Note currentNote) {
    return new ActionHomeFragmentToViewNoteFragment(currentNote);
  }

  @NonNull
  public static NavDirections actionHomeFragmentToAddNoteFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_addNoteFragment);
  }

  public static class ActionHomeFragmentToViewNoteFragment implements NavDirections {
    /**
     * Raw map of argument values by key, so reads cast back to Note; the only constructor always
     * puts "currentNote", so the key is present in every instance.
     */
    private final HashMap arguments = new HashMap();

    private ActionHomeFragmentToViewNoteFragment(@NonNull Note currentNote) {
      if (currentNote == null) {
        throw new IllegalArgumentException("Argument \"currentNote\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentNote", currentNote);
    }

    @NonNull
    public ActionHomeFragmentToViewNoteFragment setCurrentNote(@NonNull Note currentNote) {
      if (currentNote == null) {
        throw new IllegalArgumentException("Argument \"currentNote\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentNote", currentNote);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("currentNote")) {
        Note currentNote = (Note) arguments.get("currentNote");
        // Parcelable storage is preferred; a null note would also take this branch, because
        // casting null succeeds, and would be stored as a null Parcelable instead of reaching the
        // Serializable check or the exception.
        if (Parcelable.class.isAssignableFrom(Note.class) || currentNote == null) {
          __result.putParcelable("currentNote", (Parcelable) Parcelable.class.cast(currentNote));
        } else if (Serializable.class.isAssignableFrom(Note.class)) {
          __result.putSerializable("currentNote", (Serializable) Serializable.class.cast(currentNote));
        } else {
          throw new UnsupportedOperationException(Note.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Note getCurrentNote() {
      return (Note) arguments.get("currentNote");
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_viewNoteFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToViewNoteFragment that = (ActionHomeFragmentToViewNoteFragment) object;
      // Two actions are equal only when both have the same key presence, equal notes (null
      // matching only null) and the same action id.
      if (arguments.containsKey("currentNote") != that.arguments.containsKey("currentNote")) {
        return false;
      }
      if (getCurrentNote() != null ? !getCurrentNote().equals(that.getCurrentNote()) : that.getCurrentNote() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the note hash and the action id with the usual 31 multiplier; for a null note and
      // an id of 5, result goes 1, then 31*1+0 = 31, then 31*31+5 = 966.
      int result = 1;
      result = 31 * result + ((getCurrentNote() != null ? getCurrentNote().hashCode() : 0));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToViewNoteFragment(actionId=" + getActionId() + "){"
          + "currentNote=" + getCurrentNote()
          + "}";
    }
  }
}
