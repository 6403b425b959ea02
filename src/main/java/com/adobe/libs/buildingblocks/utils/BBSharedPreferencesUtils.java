package com.adobe.libs.buildingblocks.utils;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Static helpers over SharedPreferences. Every write ends in apply(), so changes are visible in
 * memory at once and reach disk asynchronously.
 */
public final class BBSharedPreferencesUtils
{
    private BBSharedPreferencesUtils() {}

    /**
     * Returns a boolean value indicating whether the shared preferences file passed in the parameter has no data saved.
     *
     * @param sharedPreferences
     *            - instance of {@link SharedPreferences} to be checked.
     * @return - true if {@code sharedPreferences} is null or has no data, false otherwise
     */
    public static boolean isPreferencesEmpty(SharedPreferences sharedPreferences)
    {
        // A null instance counts as empty, so callers need no separate null check.
        return sharedPreferences == null || sharedPreferences.getAll().size() == 0;
    }

    /**
     * Moves the data in the source preferences to the destination and removes the old preferences.<br>
     * This method will do nothing if the source preferences are null or empty.<br>
     * Note that the preference data present in the destination will be overwritten.
     *
     * @param sourcePreferences
     *            - the instance of {@link SharedPreferences} whose data is to be moved
     * @param destPreferences
     *            - the instance of {@link SharedPreferences} to move the source data to
     */
    public static void moveSharedPreferences(SharedPreferences sourcePreferences, SharedPreferences destPreferences)
    {
        // Returning here leaves the destination untouched when there is nothing to move. A null
        // source also stops here.
        if (isPreferencesEmpty(sourcePreferences)) {
            return;
        }
        // Clearing first makes the destination an exact copy of the source rather than a merge
        // with its old keys. destPreferences must be non-null, because removePreferences
        // dereferences it.
        removePreferences(destPreferences);
        copySharedPreferences(sourcePreferences, destPreferences);
        // The source is cleared only after the copy has been queued.
        removePreferences(sourcePreferences);
    }

    /**
     * @param sourcePreferences
     *            - the instance of {@link SharedPreferences} whose data is to be copied
     * @param destPreferences
     *            - the instance of {@link SharedPreferences} to copy the source data to
     */
    public static void copySharedPreferences(SharedPreferences sourcePreferences, SharedPreferences destPreferences)
    {
        // Either argument being null makes this a no-op.
        if (sourcePreferences != null && destPreferences != null) {
            if (isPreferencesEmpty(sourcePreferences)) {
                return;
            }

            final Map<String, ?> kv = sourcePreferences.getAll();

            final SharedPreferences.Editor editor = destPreferences.edit();

            // Each value is re-put through the setter for its own type, so the destination reads
            // back the same types the source stored.
            for (final Map.Entry<String, ?> entry : kv.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (float) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Set) {
                    // The only Set that SharedPreferences stores is a string set, so this cast
                    // matches what getAll() yields.
                    editor.putStringSet(key, (Set<String>) value);
                }
            }

            // A single apply() commits all copied keys as one batch.
            editor.apply();
        }
    }

    /**
     * Removes all data from the shared preferences passes as input
     *
     * @param sharedPreferences
     */
    public static void removePreferences(SharedPreferences sharedPreferences)
    {
        // Precondition: sharedPreferences is non-null.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void putString(SharedPreferences prefs, String key, String val)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean val)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static void putInt(SharedPreferences prefs, String key, int val)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }
}
