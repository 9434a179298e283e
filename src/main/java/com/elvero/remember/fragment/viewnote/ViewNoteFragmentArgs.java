/*
 * Carries the Note argument received by the view-note screen and converts it between a Bundle and
 * a typed object. fromBundle reads and checks an incoming Bundle, toBundle writes the stored note
 * back out, and Builder assembles an instance from a note or from a copy of an existing instance.
 * All of them keep the note in a private map under the key "currentNote", and equality and hashing
 * depend only on that note.
 */
package com.elvero.remember.fragment.viewnote;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.elvero.remember.model.Note;

import java.io.Serializable;
import java.util.HashMap;

public class ViewNoteFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map itself after its checks pass.
   */
  private ViewNoteFragmentArgs() {
  }

  /**
   * Copies the given entries into this instance's own map, so later puts on the source map leave
   * the built args unchanged.
   */
  private ViewNoteFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ViewNoteFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ViewNoteFragmentArgs __result = new ViewNoteFragmentArgs();
    // The class loader is set before any value is read, so that the app's Note class can be
    // resolved when the stored value is unparceled.
    bundle.setClassLoader(ViewNoteFragmentArgs.class.getClassLoader());
    // The note is required and has no default, so a missing key and a key that holds null both end
    // in IllegalArgumentException.
    if (bundle.containsKey("currentNote")) {
      // Rejects a Note type that is neither Parcelable nor Serializable before any value is read
      // from the bundle.
      if (!Parcelable.class.isAssignableFrom(Note.class) && !Serializable.class.isAssignableFrom(Note.class)) {
        throw new UnsupportedOperationException(Note.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Note currentNote = (Note) bundle.get("currentNote");
      if (currentNote == null) {
        throw new IllegalArgumentException("Argument \"currentNote\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("currentNote", currentNote);
    } else {
      throw new IllegalArgumentException("Required argument \"currentNote\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Note getCurrentNote() {
    return (Note) arguments.get("currentNote");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("currentNote")) {
      Note currentNote = (Note) arguments.get("currentNote");
      // Chooses the storage form the same way as the home-screen action: Parcelable first, then
      // Serializable, otherwise an exception.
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ViewNoteFragmentArgs that = (ViewNoteFragmentArgs) object;
    if (arguments.containsKey("currentNote") != that.arguments.containsKey("currentNote")) {
      return false;
    }
    // Notes are compared with equals, and a null note matches only another null note.
    if (getCurrentNote() != null ? !getCurrentNote().equals(that.getCurrentNote()) : that.getCurrentNote() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null note the hash is 31*1+0 = 31; otherwise it is 31 plus the note's own hash.
    result = 31 * result + ((getCurrentNote() != null ? getCurrentNote().hashCode() : 0));
    return result;
  }

  @Override
  public String toString() {
    return "ViewNoteFragmentArgs{"
        + "currentNote=" + getCurrentNote()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ViewNoteFragmentArgs original) {
      // Starts from a copy of an existing instance's arguments, so setters change only the builder
      // and leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull Note currentNote) {
      if (currentNote == null) {
        throw new IllegalArgumentException("Argument \"currentNote\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentNote", currentNote);
    }

    @NonNull
    public Builder setCurrentNote(@NonNull Note currentNote) {
      if (currentNote == null) {
        throw new IllegalArgumentException("Argument \"currentNote\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("currentNote", currentNote);
      return this;
    }

    @NonNull
    public ViewNoteFragmentArgs build() {
      ViewNoteFragmentArgs result = new ViewNoteFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Note getCurrentNote() {
      return (Note) arguments.get("currentNote");
    }
  }
}
