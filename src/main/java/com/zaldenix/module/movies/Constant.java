package com.zaldenix.module.movies;

import android.os.Environment;

/**
 * FILE_PATH is the public external storage root, fixed when the class loads.
 */
public class Constant {
    /** Folder of the downloaded episodes. */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/zaldenix/imovies/";
}
