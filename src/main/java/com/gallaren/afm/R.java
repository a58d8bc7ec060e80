package com.gallaren.afm;

public final class R {
    private R() {
    }

    public static final class color {
        public static int white;

        private color() {
        }

        static {
            white = 2131101226;
        }
    }

    public static final class dimen {
        public static int chat_bubble_paddingH;

        private dimen() {
        }

        static {
            chat_bubble_paddingH = 2131165272;
        }
    }

    public static final class drawable {
        public static int back;
        public static int bg_shape_ffffffff_12;
        public static int chat_span_poi;
        public static int chat_span_related_entity;
        public static int default_placeholderdefault;
        public static int ic_triangle;
        public static int quotes_pic;

        private drawable() {
        }

        static {
            back = 2131230874;
            bg_shape_ffffffff_12 = 2131231064;
            chat_span_poi = 2131231107;
            chat_span_related_entity = 2131231108;
            default_placeholderdefault = 2131231140;
            ic_triangle = 2131231494;
            quotes_pic = 2131232136;
        }
    }

    public static final class id {
        public static int back;
        public static int horizontalRecyclerView;
        public static int markdown_need_animation;
        public static int mk_textView;
        public static int recyclerView;
        public static int rl_root;

        private id() {
        }

        static {
            back = 2131361950;
            horizontalRecyclerView = 2131362902;
            markdown_need_animation = 2131364064;
            mk_textView = 2131364109;
            recyclerView = 2131364318;
            rl_root = 2131364373;
        }
    }

    public static final class layout {
        public static int activity_magnify_table;
        public static int item_markdown_content;
        public static int item_markdown_text;

        private layout() {
        }

        static {
            activity_magnify_table = 2131558481;
            item_markdown_content = 2131558831;
            item_markdown_text = 2131558832;
        }
    }

    public static final class string {

        public static int back;

        private string() {
        }

        static {
            back = 2131951660;
        }
    }

    public static final class style {

        public static int Theme_Preview;

        private style() {
        }

        static {
            Theme_Preview = 2132017969;
        }
    }
}
