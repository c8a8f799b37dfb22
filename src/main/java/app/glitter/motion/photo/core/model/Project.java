/*
 * Holds one project and moves it three ways: into the projects table through save, between screens
 * as a Parcelable extra, and into the shared bitmap list through loadData. Name, photo path and
 * size are fixed at construction. Only id, duration and resolution change, and id changes once,
 * when the first save inserts the row. The parcel writes the fields in the order the constructor
 * takes them, so a project passed to another activity arrives with the same id and updates its own
 * row.
 */
package app.glitter.motion.photo.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.valtano.motionphoto.motionpicture.glittereffect.views.ViewRecycler;

import app.glitter.motion.photo.core.db.DatabaseHelper;

/**
 * A photo to export as a video: its size, and the chosen duration (ms) and resolution (the
 * longer side of the video, in px). An id of 0 means not stored yet.
 */
public class Project implements Parcelable {
    /**
     * Holds 0 until save inserts the row, then the row id that insert returned.
     */
    private long id;
    private final String name;
    private final String photoPath;
    private final int width;
    private final int height;
    private int duration;
    private int resolution;

    public Project(long id, String name, String photoPath, int width, int height, int duration, int resolution) {
        this.id = id;
        this.name = name;
        this.photoPath = photoPath;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.resolution = resolution;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Decodes the photo into ViewRecycler.bitmaps, where the screens that show it find it last.
     */
    public void loadData(Context context, DatabaseHelper helper) {
        // Each call appends a newly decoded bitmap, so repeated calls grow the list by one each
        // time.
        ViewRecycler.bitmaps.add(BitmapFactory.decodeFile(photoPath));
    }

    /**
     * Inserts the project the first time, which gives it its id, and updates it after that.
     */
    public void save(DatabaseHelper helper) {
        // Keys are the projects table's column names. id is left out, so the database assigns it
        // on insert.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("photo_path", photoPath);
        values.put("width", width);
        values.put("height", height);
        values.put("duration", duration);
        values.put("resolution", resolution);
        // Example: a new project with id 0 is inserted and gets, say, id 5. A second save then
        // updates the row where id = 5 instead of adding another row.
        if (id == 0)
            id = helper.getWritableDatabase().insert("projects", null, values);
        else
            helper.getWritableDatabase().update("projects", values, "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in createFromParcel: a long, two strings, then four
        // ints.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(photoPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
        dest.writeInt(resolution);
    }

    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the write order of
            // writeToParcel.
            return new Project(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };
}
