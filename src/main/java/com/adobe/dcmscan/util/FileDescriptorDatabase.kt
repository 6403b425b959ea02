package com.adobe.dcmscan.util

class FileDescriptorDatabase {

    /**
     * Returns all FileDescriptors in the database.
     */
    @Synchronized
    fun getAll(): List<FileDescriptor> {
        // With Room disabled, returns a new empty list instead of querying.
        return (if (USE_ROOM_DATABASE) {
            AppDatabase.database.fileDescriptorDao().getAll()
        } else {
            ArrayList()
        })
    }

    /**
     * Inserts the FileDescriptor to the database.
     *
     * @param descriptor the FileDescriptor to insert.
     */
    @Synchronized
    fun insert(descriptor: FileDescriptor) {
        if (USE_ROOM_DATABASE) {
            AppDatabase.database.fileDescriptorDao().insert(descriptor)
        }
    }

    /**
     * Inserts the FileDescriptors in the database.
     *
     * @param descriptors list of FileDescriptors to insert.
     */
    @Synchronized
    fun insertAll(descriptors: List<FileDescriptor>) {
        if (USE_ROOM_DATABASE) {
            // Uses IGNORE, so existing keys keep their stored rows, whereas insert replaces them.
            AppDatabase.database.fileDescriptorDao().insertAll(descriptors)
        }
    }

    /**
     * Deletes the FileDescriptor from the database.
     *
     * @param descriptor the FileDescriptor to delete.
     */
    @Synchronized
    fun delete(descriptor: FileDescriptor) {
        if (USE_ROOM_DATABASE) {
            AppDatabase.database.fileDescriptorDao().delete(descriptor)
        }
    }

    /**
     * Deletes the FileDescriptors from the database.
     *
     * @param descriptors list of FileDescriptors to delete.
     */
    @Synchronized
    fun deleteAll(descriptors: List<FileDescriptor>) {
        if (USE_ROOM_DATABASE) {
            AppDatabase.database.fileDescriptorDao().deleteAll(descriptors)
        }
    }

    /**
     * Removes all FileDescriptors from the database.
     */
    @Synchronized
    fun reset() {
        if (USE_ROOM_DATABASE) {
            // Deletes every row in fileDescriptors.
            AppDatabase.database.fileDescriptorDao().reset()
        }
    }

    /**
     * When USE_ROOM_DATABASE is false, every write here does nothing and getAll returns an empty
     * list.
     */
    companion object {
        // For testing Room, this can be toggled to disable use of Room.
        private val USE_ROOM_DATABASE: Boolean = true
    }
}
