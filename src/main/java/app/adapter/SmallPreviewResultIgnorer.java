package app.adapter;

/**
 * Empty listener: errors and completion of the small-preview download are ignored.
 */
class SmallPreviewResultIgnorer implements p2.d_2 {
    SmallPreviewResultIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void a(n2.a_2 anError) {
    }
    
    @Override
    public void b() {
    }
}
