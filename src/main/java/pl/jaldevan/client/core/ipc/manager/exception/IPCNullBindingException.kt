package pl.jaldevan.client.core.ipc.manager.exception

import android.content.ComponentName

class IPCNullBindingException(name: ComponentName?) : IllegalStateException("Service $name returned no binding")
