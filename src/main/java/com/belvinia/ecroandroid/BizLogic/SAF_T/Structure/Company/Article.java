/*
 * Holds one article record for export, with a placeholder entry date that callers may overwrite.
 * Equality and hashing use only artID and artDesc.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Objects;

public class Article
{

    @Expose
    @XMLFieldPosition(1)
    public Long artID;

    @Expose
    @XMLFieldPosition(2)
    public String dateOfEntry = "0001-01-01";

    @Expose
    @XMLFieldPosition(3)
    public int artGroupID;

    @Expose
    @XMLFieldPosition(4)
    public String artDesc;

    /**
     * The date of entry and the group ID are ignored, so two records that differ only in
     * artGroupID are equal and collapse to one entry in a Set.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Article)
        {
            Article article = (Article) obj;

            if (article.artID.equals(artID))
            {
                if (article.artDesc.equals(artDesc))
                {

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal articles always share a hash code.
        return Objects.hash(artID, artDesc);
    }
}
