package lanvotec.iapsystem.google;

import java.util.Comparator;

class SortProducts implements Comparator<String[]>

{
    @Override
    public int compare(String[] object1, String[] object2)
    {
            if(object1[0]==null)
            {
                return 1;
            }
            
            else if (object2[0]==null)
            {
                return -1;
            }
            else
            return 0;
                
    }
}
