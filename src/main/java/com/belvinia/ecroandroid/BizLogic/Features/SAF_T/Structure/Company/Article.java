/*
 * Describes one article with an ID, entry date, group and description, and treats two articles as
 * equal by ID and description.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.util.Objects;

public class Article
{
    @XMLFieldPosition(1)
    @Expose
    public Long artID;

    @XMLFieldPosition(2)
    @Expose
    public String dateOfEntry = "0001-01-01";

    @XMLFieldPosition(3)
    @Expose
    public int artGroupID;

    @XMLFieldPosition(4)
    @Expose
    public String artDesc;

    @Override
    public boolean equals (Object obj)
    {
        if (obj instanceof  Article)
        {
            Article article = (Article) obj;

            // The argument's artID and artDesc must be non-null, because equals is called on them.
            // artGroupID and dateOfEntry are ignored, matching the fields hashCode uses.
            return  (article.artID.equals(this.artID)  &&  article.artDesc.equals(artDesc))  ?  true  :  false ;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(artID, artDesc);
    }
}
