/*
 * Maps card type names and numeric codes to view holders, and builds each holder by inflating its
 * layout against a parent view. A caller can turn a name into a code with codeOf, then pass that
 * code to createHolderByType, which finds the matching constant and calls its createHolder. Each
 * createHolder picks a layout, often a right-to-left variant when DeviceInfo reports RTL, inflates
 * it without attaching it, wraps it in a holder and calls findViews before returning it. Several
 * constants share layouts, and B02 and B07 both build the same FullImageCard holder.
 */
package com.lge.lgworld.ui.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;

/**
 * The Enum CardType.
 */
public enum CardType {

    /** The t01. */
    T01("T01", 11) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.t01_card_layout_rtol : R.layout.t01_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with the parent and attachToRoot false gives the content layout params
            // from the parent without adding it, so the caller decides where the returned view
            // goes.
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            ThemeCardHolder holder = new ThemeCardHolder(content);
            // findViews runs before the holder is returned because later binds write into the
            // views it looks up; it also gets the parent as container so the holder can inflate
            // nested layouts against it.
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },
    /** The t02. */
    T02("T02", 12) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            // T02 reuses the C01 layout pair; PremiumPicksCardHolder then adds its own cover flow
            // area to this content in findViews.
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.c01_card_layout_rtol : R.layout.c01_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            PremiumPicksCardHolder holder = new PremiumPicksCardHolder(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },
    /** The t03. */
    T03("T03", 13) {
        // Uses t03_card_layout in both directions, with no RTL check.
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            ViewGroup rootView = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(R.layout.t03_card_layout, rootView, false);
            ThemeGridCardHolder holder = new ThemeGridCardHolder(content);
            holder.findViews(parent.getContext(), rootView);
            return holder;
        }
    },
    /**
     * Uses the B06 layout pair but wraps it in ExpandedInfoCardHolder, which shows the more-info
     * view and opens the card link on a tap.
     */
    T04("T04", 14) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.b06_card_layout_rtol : R.layout.b06_card_layout;
            ViewGroup rootView = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, rootView, false);

            ExpandedInfoCardHolder holder = new ExpandedInfoCardHolder(content);
            holder.findViews(parent.getContext(), rootView);
            return holder;
        }
    },
    /** The c01. */
    C01("C01", 21) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.c01_card_layout_rtol : R.layout.c01_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            BestItemsCardHolder holder = new BestItemsCardHolder(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },
    /** The c02. */
    C02("C02", 22) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.c01_card_layout_rtol : R.layout.c01_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            HomeThemeCardHolder holder = new HomeThemeCardHolder(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },
    /** The b01. */
    B01("B01", 31) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            ViewGroup rootView = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(R.layout.b01_card_layout, rootView, false);
            CarouselCard holder = new CarouselCard(content);
            holder.findViews(parent.getContext(), rootView);
            return holder;
        }
    },

    /** The b02. */
    B02("B02", 32) {
        // Delegates to the shared builder so B02 and B07 produce identical holders.
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            return createB02Holder(parent);
        }
    },

    /** The b03. */
    B03("B03", 33) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            // B03 and B05 also inflate the C01 layout pair, differing from C01 only in the holder
            // class.
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.c01_card_layout_rtol : R.layout.c01_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            VideoCard holder = new VideoCard(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },

    /** The b04. */
    B04("B04", 34) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.b04_card_layout_rtol : R.layout.b04_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            ProductCard holder = new ProductCard(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },

    /** The b05. */
    B05("B05", 35) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.c01_card_layout_rtol : R.layout.c01_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            CouponCard holder = new CouponCard(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },

    /** The b06. */
    B06("B06", 36) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.b06_card_layout_rtol : R.layout.b06_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            FullBannerCard holder = new FullBannerCard(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    },

    /** The b07. */
    B07("B07", 37) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            return createB02Holder(parent);
        }
    },

    /** The b08. */
    B08("B08", 38) {
        @Override
        public BaseContentsHolder<?> createHolder(View parent) {
            int resId = DeviceInfo.isRtlEnabled() ? R.layout.b08_card_layout_rtol : R.layout.b08_card_layout;
            ViewGroup viewGroup = (ViewGroup) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup content = (ViewGroup) inflater.inflate(resId, viewGroup, false);
            PromotionCard holder = new PromotionCard(content);
            holder.findViews(parent.getContext(), viewGroup);
            return holder;
        }
    };

    /**
     * Shared by B02 and B07: inflates b02_card_layout in both directions, with no RTL variant, and
     * returns a FullImageCard.
     */
    static private BaseContentsHolder<?> createB02Holder(View parent) {
        ViewGroup rootView = (ViewGroup) parent;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.b02_card_layout, rootView, false);
        FullImageCard holder = new FullImageCard(content);
        holder.findViews(parent.getContext(), rootView);
        return holder;
    }

    /**
     * Code of.
     * 
     * @param name
     *            the name
     * @return the int
     */
    public static int codeOf(String name) {
        // Linear scan over all constants; a null or unmatched name finds nothing, since
        // typeName.equals(null) is false.
        for (CardType cardType : CardType.values()) {
            if (cardType.typeName.equals(name)) {
                return cardType.typeCode;
            }
        }

        // -1 marks an unknown name and matches no constant's code, so passing it on to
        // createHolderByType throws. For example codeOf("B04") returns 34, while codeOf("X")
        // returns -1.
        return -1;
    }

    /**
     * Creates the holder by type.
     * 
     * @param type
     *            the type
     * @param parent
     *            the parent view
     * @return the base contents holder
     * @throws IllegalStateException
     *             if the type is unknown
     */
    public static BaseContentsHolder<?> createHolderByType(int type, View parent) {
        // Matches on the numeric code, not the ordinal: 34 selects B04, while 15 matches nothing
        // and reaches the throw.
        for (CardType holderType : CardType.values()) {
            if (holderType.typeCode == type) {
                return holderType.createHolder(parent);
            }
        }
        throw new IllegalStateException("Unknown type : " + type);
    }

    /**
     * Name and code are set once by the constructor and not written again here; codes are grouped
     * by series, T in 11 to 14, C in 21 and 22, B in 31 to 38.
     */
    private String typeName;

    private int typeCode;

    CardType(String typeName, int typeCode) {
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    /**
     * Each constant overrides this, and each implementation casts parent to ViewGroup, so a plain
     * View fails with ClassCastException.
     */
    public abstract BaseContentsHolder<?> createHolder(View parent);

    /**
     * Returns the name as given to the constructor, for example "T03", which ThemeItemAdapter
     * passes as the page type when opening a link.
     */
    public String getTypeName() {
        return typeName;
    }
}
