package eu.quamera.baxi;

public final class R
{
    private R()
    {
    }

    public static final class string  {
        private string()
        {
        }
        public static final int lib_name = 2131821607;

    }
}
