package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class attr {
        public static final int shouldScaleToFill = 2130969267;
    }

    public static final class color {
        public static final int viewfinder_border = 2131099948;
        public static final int viewfinder_laser = 2131099949;
        public static final int viewfinder_mask = 2131099950;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131427350;
        public static final int viewfinder_border_width = 2131427351;
    }

    public static final class styleable {
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
        public static final int[] BarcodeScannerView = new int[]{R.attr.shouldScaleToFill};
    }
}
