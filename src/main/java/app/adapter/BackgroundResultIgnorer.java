package app.adapter;

/**
 * Empty listener: both the error and the completion of the GIF download are ignored.
 */
class BackgroundResultIgnorer implements p2.d_2 {
    BackgroundResultIgnorer(BackgroundPermissionCallback backgroundPermissionCallback) {
    }
    
    @Override
    public void a(n2.a_2 anError) {
    }
    
    @Override
    public void b() {
    }
}
