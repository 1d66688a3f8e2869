package cn.com.taldalix.client;

/**
 * Shown as the plain list.
 */
public class CListGalleryActivity extends CListActivity {
}
