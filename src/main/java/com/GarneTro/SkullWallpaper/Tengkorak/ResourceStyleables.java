package com.GarneTro.SkullWallpaper.Tengkorak;

public final class ResourceStyleables {

    private ResourceStyleables() {
    }

    public static final class Attrs {

        /**
         * 0 the ratio flags (1 width, 2 height), 1 the height factor, 2 the ancestor's id, 3 the
         * width factor.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Attrs() {
        }
    }
}
