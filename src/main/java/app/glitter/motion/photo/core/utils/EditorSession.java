/*
 * State shared by the gallery, the crop screen and the editor. PhotoFragment clears the list, adds
 * the tapped path and selects index 0, and CropImageActivity then reads the selected path. The
 * instance is made lazily and dropped by release, so the next getInstance starts an empty session.
 */
package app.glitter.motion.photo.core.utils;

import com.valtano.motionphoto.motionpicture.glittereffect.activities.EditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos chosen in the gallery for the project being made, and which of them is edited.
 */
public class EditorSession {
    private static EditorSession instance;
    private final List<String> photos = new ArrayList<>();
    /**
     * Starts at 0. getSelectedPhoto needs it to be below the list's size, as List.get throws
     * otherwise, for example on an empty list.
     */
    private int selectedIndex;

    public static EditorSession getInstance() {
        if (instance == null)
            instance = new EditorSession();
        return instance;
    }

    /**
     * Ends the session once its project is saved: the editor lets go of its photo.
     */
    public static void release(EditActivity editor) {
        // The editor may be null when none is open. Clearing its drawable drops the view's hold on
        // the bitmap.
        if (editor != null)
            editor.photoView.setImageDrawable(null);
        instance = null;
    }

    public void clear() {
        photos.clear();
    }

    public void addPhoto(String path) {
        photos.add(path);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedPhoto() {
        return photos.get(selectedIndex);
    }
}
