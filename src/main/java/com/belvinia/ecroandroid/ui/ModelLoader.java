/*
 * Lazily created singleton that holds two lists of Model objects, the pre list and the post list
 * from ModelList, and loads each list on its own background AsyncTask. Each task attaches itself
 * as observer to every model, calls load on them in turn, forwards the models' status text to the
 * listener on the UI thread, and reports when its list is done. Callers start the two lists
 * separately, and only completion of the post list marks all models as loaded.
 */
package com.belvinia.ecroandroid.ui;

import android.os.AsyncTask;

import java.util.List;

public class ModelLoader
{
    //////////////////////////////////////////////////////////////////////
    private static ModelLoader mLoader = null;
    private ModelLoader()
    {
        mModelsPreECRO = ModelList.getPreECROModels();
        mModelsPostECRO = ModelList.getPostECROModels();
    }

    public static ModelLoader getInstance()
    {
        // Created on the first call; later calls return the same instance and the same model
        // lists.
        if(mLoader == null)
            mLoader = new ModelLoader();

        return mLoader;
    }


    /**
     * Searches the pre list first, then the post list, and returns the first model that is an
     * instance of the given class, so a superclass or interface also matches. Returns null when
     * none matches.
     */
    public Model getModel(Class<?> ofModelType)
    {
        Model model = getPreECROModel(ofModelType);
        if(model != null)
            return model;

        model = getPostECROModel(ofModelType);

        return model;
    }

    /////////////////////////////////////////////////////////////////////

    public interface OnAllModelsLoadedListener
    {
        void onStatusUpdated(String status);
        void onAllModelsLoadedPreECRO();
        void onAllModelsLoaded();
    }

    /**
     * Set only in the post task's onPostExecute, after the listener has been told.
     */
    private boolean mAllModelsLoaded = false;
    OnAllModelsLoadedListener mListener;
    protected List<Model> mModelsPreECRO;
    protected  List<Model> mModelsPostECRO;

    public boolean areAllModelsLoaded(){
        return mAllModelsLoaded;
    }

    private Model getPreECROModel(Class<?> ofModelType)
    {
        for(Model m : mModelsPreECRO)
        {
            if(ofModelType.isInstance(m))
                return m;
        }
        return null;
    }

    private Model getPostECROModel(Class<?> ofModelType)
    {
        for(Model m : mModelsPostECRO)
        {
            if(ofModelType.isInstance(m))
                return m;
        }
        return null;
    }

    public void loadAllModelsPreECRO()
    {
        LoadAllModelsPreECROTask task = new LoadAllModelsPreECROTask();
        task.execute();
    }

    private class LoadAllModelsPreECROTask extends AsyncTask<Void, String, Void> implements ModelObserver
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Models load one after another in list order on the worker thread, with that thread's
            // priority raised to the maximum.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            for(int i = 0; i < mModelsPreECRO.size(); i++)
            {
                mModelsPreECRO.get(i).addObserver(this);
                mModelsPreECRO.get(i).load();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate (String... loadStatus)
        {
            // Runs on the UI thread; only the first string of each publish is passed on, and
            // updates are dropped when no listener is set.
            if (mListener != null)
                mListener.onStatusUpdated(loadStatus[0]);
        }

        @Override
        protected void onPostExecute(Void param)
        {
            if(mListener != null)
                mListener.onAllModelsLoadedPreECRO();
        }


        @Override
        public void onModelLoaded(Model which)
        {

        }

        @Override
        public void onStatusUpdated(String loadStatus)
        {
            // publishProgress moves the text to onProgressUpdate, which runs on the UI thread.
            publishProgress(loadStatus);
        }

        @Override
        public void onInvalidated()
        {

        }
    }

    public void loadAllModelsPostECRO(){
        LoadAllModelsPostECROTask task = new LoadAllModelsPostECROTask();
        task.execute();
    }

    private class LoadAllModelsPostECROTask extends AsyncTask<Void, String, Void> implements ModelObserver{

        @Override
        protected void onPreExecute() {
            // onPreLoad runs on the UI thread for every post model before any of them loads in the
            // background.
            for (Model m: mModelsPostECRO) {
                m.onPreLoad();
            }
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            for(int i = 0; i < mModelsPostECRO.size(); i++)
            {
                mModelsPostECRO.get(i).addObserver(this);
                mModelsPostECRO.get(i).load();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate (String... loadStatus)
        {
            if (mListener != null)
                mListener.onStatusUpdated(loadStatus[0]);
        }

        @Override
        protected void onPostExecute(Void param)
        {
            // The listener is told before the flag is set, so areAllModelsLoaded still returns
            // false inside onAllModelsLoaded.
            if(mListener != null)
                mListener.onAllModelsLoaded();
            mAllModelsLoaded = true;
        }


        @Override
        public void onModelLoaded(Model which)
        {

        }

        @Override
        public void onStatusUpdated(String loadStatus)
        {
            publishProgress(loadStatus);
        }

        @Override
        public void onInvalidated()
        {

        }
    }

    public void setOnAllModelsLoadedListener(OnAllModelsLoadedListener listener)
    {
        mListener = listener;
    }

    /////////////////////////////////////////////////////////////////////
}
