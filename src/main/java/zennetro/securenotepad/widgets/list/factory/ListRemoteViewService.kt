package zennetro.securenotepad.widgets.list.factory

import android.content.Intent
import android.widget.RemoteViewsService

class ListRemoteViewService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ListRemoteViewFactory(applicationContext, intent)
}
