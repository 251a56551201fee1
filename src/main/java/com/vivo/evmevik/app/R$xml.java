/*
 * Lists the app's XML resource IDs: 16 constants numbered without gaps from 0x7f120000 to
 * 0x7f12000f. Their type byte is 0x12, while the raw table uses 0x0e, so an XML ID can never equal
 * a raw ID even when the low index matches. For example, 0x7f120000 and 0x7f0e0000 both have entry
 * index 0 but differ in type. An ID from this table suits Android's Resources.getXml.
 */
package com.vivo.evmevik.app;

///
/// 以下文件自动根据资源文件生成，请不要手动修改
///
public final class R$xml {
		/**
		 * The private constructor blocks instantiation, because the class only carries static
		 * constant IDs.
		 */
		private R$xml() {}

		/** accessibility_service_config */
		public static final int accessibility_service_config = 0x7f120000;

		/** data_extraction_rules */
		public static final int data_extraction_rules = 0x7f120001;

		/** file_provider_paths */
		public static final int file_provider_paths = 0x7f120002;

		/** torviria_vbadage_drawable_default_rom13_5 */
		public static final int torviria_vbadage_drawable_default_rom13_5 = 0x7f120003;

		/** torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 */
		public static final int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = 0x7f120004;

		/** torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 */
		public static final int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = 0x7f120005;

		/** torviria_vbadage_drawable_type_important_rom13_5 */
		public static final int torviria_vbadage_drawable_type_important_rom13_5 = 0x7f120006;

		/** torviria_vbadage_drawable_type_normal_rom13_5 */
		public static final int torviria_vbadage_drawable_type_normal_rom13_5 = 0x7f120007;

		/** resmap_isolate */
		public static final int resmap_isolate = 0x7f120008;

		/** resmap_scroller_isolate */
		public static final int resmap_scroller_isolate = 0x7f120009;

		/** standalone_badge */
		public static final int standalone_badge = 0x7f12000a;

		/** standalone_badge_gravity_bottom_end */
		public static final int standalone_badge_gravity_bottom_end = 0x7f12000b;

		/** standalone_badge_gravity_bottom_start */
		public static final int standalone_badge_gravity_bottom_start = 0x7f12000c;

		/** standalone_badge_gravity_top_start */
		public static final int standalone_badge_gravity_top_start = 0x7f12000d;

		/** standalone_badge_offset */
		public static final int standalone_badge_offset = 0x7f12000e;

		/** upgrade_file_paths */
		public static final int upgrade_file_paths = 0x7f12000f;

	}
