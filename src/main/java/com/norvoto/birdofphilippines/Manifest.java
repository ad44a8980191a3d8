/*
 * Declares a single permission name string, nested the same way as the platform's
 * Manifest.permission class.
 */
package com.norvoto.birdofphilippines;

public final class Manifest {
    public final static class permission {
        /**
         * Permission to handle the messages
         */
        public static final String C2D_MESSAGE = "com.norvoto.birdofphilippines.permission.C2D_MESSAGE";
    }
}
