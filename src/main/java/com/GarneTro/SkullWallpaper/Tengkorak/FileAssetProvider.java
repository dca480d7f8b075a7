/*
 * Serves files from the app's assets folder through a content provider and reports every one as a
 * JPEG image. The URI path, with its leading slash cut off, is used as the asset path. query
 * reports name, size and type for it, while openAssetFile and openTypedAssetFile return a
 * descriptor from the asset manager set up in onCreate. Insert, update and delete change nothing,
 * and openFile returns null, so reads go through the asset-descriptor methods.
 */
package com.GarneTro.SkullWallpaper.Tengkorak;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Set here and shared by query and both open methods, which depend on onCreate having run
        // first.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder
    ) {
        // For the URI path "/wall/a.jpg" this gives the asset path "wall/a.jpg".
        final String assetPath = uri.getPath().substring(1);
        // Stays 0 when openFd fails, and that case drops the size column below.
        long size = 0;
        if (assetPath != null) {
            try {
                final AssetFileDescriptor fd = assetManager.openFd(assetPath);
                if (fd != null) {
                    size = fd.getLength();
                    // Only the length was needed, so a failed close is ignored once the size has
                    // been read.
                    try {
                        fd.close();
                    } catch (final IOException e) {
                    }
                }
            } catch (final IOException e) {
            }
        }
        final String[] columns;
        // When the size is unknown, the SIZE column is left out rather than reported as 0.
        if (size == 0) {
            columns = new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
            };
        }
        final MatrixCursor result =
            new MatrixCursor(columns);
        if (size == 0) {
            // The last path segment fills both the display name and the data column, so for
            // "wall/a.jpg" both are "a.jpg".
            result.addRow(new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
            });
        } else {
            result.addRow(new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment()
            });
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(
        Uri uri,
        ContentValues values
    ) {
        return null;
    }

    @Override
    public int delete(
        Uri uri,
        String selection,
        String[] selectionArgs
    ) {
        return 0;
    }

    @Override
    public int update(
        Uri uri,
        ContentValues values,
        String selection,
        String[] selectionArgs
    ) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(
        Uri uri,
        String mode
    ) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(
        Uri uri,
        String mode
    ) throws FileNotFoundException {

        final String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            // An IOException from openFd becomes a FileNotFoundException carrying the localised
            // message built below.
            return assetManager.openFd(assetPath);
        } catch (final IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(
        Uri uri,
        String mimeTypeFilter,
        Bundle opts
    ) throws FileNotFoundException {

        final String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            // Same lookup as openAssetFile; the mime filter and the options bundle are not
            // consulted.
            return assetManager.openFd(assetPath);
        } catch (final IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    /**
     * Formats the unable_to_open_file string with the URI as its argument.
     */
    private static String createErrorMessage(final Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

}
