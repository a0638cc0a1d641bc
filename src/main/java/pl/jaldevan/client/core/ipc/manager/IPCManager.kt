package pl.jaldevan.client.core.ipc.manager

import android.content.Context
import pl.jaldevan.app2app.INexoServer

interface IPCManager {
    fun bindService(context: Context): INexoServer?

    fun unbindService(context: Context)
}
