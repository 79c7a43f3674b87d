/*
 * Backs a ticker maintenance page. The current row of the single-row dual1 view holds the page's
 * form values (TickerId, UserId), and the exported methods read that row to drive the other view
 * instances. setValuesInMmTkr copies a matching MmGlBlTkr1 row into the current MmTkr1 row.
 * setTkronEdit and setbindvar set bind variables on MmTkr1 and requery it. addUserToTkr,
 * deleteUserRow and usrNmValidator work on the MmTkrUsr2 user rows. resolvEl, and setbindvar
 * through it, need a live FacesContext, so they only work inside a JSF request.
 */
package IxleDor.model.module;

import IxleDor.model.module.common.IxleDorAM;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.RowQualifier;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;

public class IxleDorAMImpl extends ApplicationModuleImpl implements IxleDorAM
{

    /**
     * This is the default constructor (do not remove).
     */
    public IxleDorAMImpl() {
    }

    /**
     * Container's getter for MmTkrUsr2.
     * @return MmTkrUsr2
     */
    public ViewObjectImpl getMmTkrUsr2() {
        // The string must match the view instance name in the module's data model, and the cast
        // requires that instance's class to extend ViewObjectImpl.
        return (ViewObjectImpl) findViewObject("MmTkrUsr2");
    }

    public ViewObjectImpl getMmTkr1() {
        return (ViewObjectImpl) findViewObject("MmTkr1");
    }

    public ViewObjectImpl getMmTkrUsr1() {
        return (ViewObjectImpl) findViewObject("MmTkrUsr1");
    }

    public ViewObjectImpl getdual1() {
        return (ViewObjectImpl) findViewObject("dual1");
    }
    
    
    /**
        * @function:- It is use to resolve  non packet variable.
        * @param:- It take input is a string.
        * @return:- It return the string value.
        */
       
       public String resolvEl( String  data) {
           // getCurrentInstance is only set on a thread that is handling a JSF request.
           FacesContext fc=FacesContext.getCurrentInstance();
           Application app=fc.getApplication();
           ExpressionFactory elFactory=app.getExpressionFactory();
           ELContext elContext=fc.getELContext();
           ValueExpression valueExp=elFactory.createValueExpression(elContext, data,Object.class);
              // The expression must evaluate to a non-null value, since its toString is what is
              // returned.
              return valueExp.getValue(elContext).toString();
           
       }
    
           /**@function:- This method is use to copy all value in mm table.
            * 
            */
    @Override
    public void  setValuesInMmTkr()
        
     {
                      // These start as null, so any attribute that is null on the matched global
                      // row is written as null into MmTkr1.
                      String tId=null;
                      String tNm=null;
                      String tdesc=null;
                      String Actve=null;
                      ViewObjectImpl dual1 = getdual1();
                      ViewObjectImpl glbltkr = getMmGlBlTkr1();
                      ViewObjectImpl mmtkr = getMmTkr1();
                      // dual1 must have a current row; its TickerId selects which global ticker to
                      // copy.
                      Row currentRow = dual1.getCurrentRow();
                  
              
                                      if( (currentRow.getAttribute("TickerId"))!=null)
                                      {   
                                      System.out.println("tkr id--"+currentRow.getAttribute("TickerId"));
                                      // TkrId is compared against TickerId's string form, and only
                                      // the first matching row is used, so with two rows for
                                      // ticker "T1" the second is ignored.
                                      Row[] filteredRows = glbltkr.getFilteredRows("TkrId", currentRow.getAttribute("TickerId").toString());
                                      // With no match nothing is written and the MmTkr1 row keeps
                                      // its values.
                                      if(filteredRows.length > 0)
                                          {
                                                    if( (filteredRows[0].getAttribute("TkrId"))!=null)
                                                   {
                                                      
                                                               tId= filteredRows[0].getAttribute("TkrId").toString();
                                                   }
                                                        if( (filteredRows[0].getAttribute("TkrNm"))!=null)
                                                  {
                                                      tNm =filteredRows[0].getAttribute("TkrNm").toString();
                                                  }
                                                       if( (filteredRows[0].getAttribute("TkrDesc"))!=null)
                                                       {
                                                      tdesc=filteredRows[0].getAttribute("TkrDesc").toString();
                                                       }
                                                       if( (filteredRows[0].getAttribute("Actv"))!=null)
                                                      {
                                                      Actve= filteredRows[0].getAttribute("Actv").toString();
                                                      }
                                          
                                               
                                              // Writes go into MmTkr1's current row, which must
                                              // already exist, for example after a create on that
                                              // view.
                                              mmtkr.getCurrentRow().setAttribute("TkrId",tId);
                                              mmtkr.getCurrentRow().setAttribute("TkrNm",tNm);
                                              mmtkr.getCurrentRow().setAttribute("TkrDesc",tdesc);
                                              mmtkr.getCurrentRow().setAttribute("Actv",Actve);
                                  
                                   
       }
               
                                  }
             
        
    
            }
    
         /**@function:- This method is use to set the ticker value on edit page.
             * 
             */
    @Override
    public void setTkronEdit()
    {
    ViewObjectImpl dual1 = getdual1();
    ViewObjectImpl mmtkr = getMmTkr1();
    Row currentRow = dual1.getCurrentRow();
            // TickerId picks the ticker to load for editing from the dual1 form row.
            if((currentRow.getAttribute("TickerId")) != null)
            {
                       String id = currentRow.getAttribute("TickerId").toString();
                       System.out.println("id not null--"+id);
                       mmtkr.setNamedWhereClauseParam("BindTkrId",id);
                
            }else
            {
                       System.out.println("id null");
                       // Clearing the bind stops an id from an earlier edit being reused by the
                       // query below.
                       mmtkr.setNamedWhereClauseParam("BindTkrId",null);
                       
            }
            // Runs in both branches, so MmTkr1 is always refreshed with the bind just set.
            mmtkr.executeQuery();
   
           
    }
        
        /**@function:- This method is use to set the user value .
            * 
            */
        @Override
        public void addUserToTkr()
        {
            System.out.println("in am method---");
                       String id = null;
                       ViewObjectImpl usrVo = getMmTkrUsr2();
                       ViewObjectImpl dual1 = getdual1();
                       Row currentRow = dual1.getCurrentRow();
                       System.out.println("dual current row--"+currentRow);
                       System.out.println("before get id");
                     
                       // With no UserId chosen, the method does nothing and no row is added.
                       if( (currentRow.getAttribute("UserId"))!=null)
                       {
                                     System.out.println("user id--"+currentRow.getAttribute("UserId"));
                                     // UserId is converted to its string form before being set on
                                     // UsrId.
                                     id = currentRow.getAttribute("UserId").toString();
                                     Row createRow = usrVo.createRow();
                                     createRow.setAttribute("UsrId", id);
                                     // insertRow adds the new row to MmTkrUsr2's row set, so it
                                     // shows there before any commit.
                                     usrVo.insertRow(createRow);
                              
                       }
                       
            
            }
           
        /**@function:- This method is use to remove the current user row.
                * 
                */
        @Override
        public void deleteUserRow()
        {
                       
                    ViewObjectImpl userVo = getMmTkrUsr2(); 
                    // Removes whichever MmTkrUsr2 row is current, so the page must have selected
                    // the row first; with no current row this call fails.
                    userVo.getCurrentRow().remove();
        }
    
              /**
              * @param:- It take input is user id.
              * @return:- It return "Y" if a user row with that id exists, otherwise "N".
              * 
              */  
        @Override
        public String usrNmValidator(Integer Id)
        {
           
            System.out.println("inside am valid");
            ViewObjectImpl usrvo = getMmTkrUsr2();
            RowQualifier rq=new RowQualifier(usrvo);
            // The id is spliced into the clause text, so Id 42 gives "UsrId = 42".
            rq.setWhereClause("UsrId = "+Id);
            
            // The RowQualifier is applied to MmTkrUsr2's rows to find those whose UsrId matches.
            Row[] row = usrvo.getFilteredRows(rq);
           
            System.out.println("lengh  " + row.length);
            
            // Any number of matches, one or more, gives "Y".
            if(row.length > 0)
            {
                return "Y";
            }
            
            
          
          return "N";            
        }
       
    /**@function:- This method is use to remove modify value on cancel
     * 
     */
       @Override
       public void refreshOnCancel()
        {
                       // Requeries the same three instances in the same order as refreshOnSave.
                       getMmTkr1().executeQuery();
                       getMmTkrUsr2().executeQuery();
                       getdual1().executeQuery();
            }

    
    /**
     * Container's getter for MmGlBlTkr1.
     * @return MmGlBlTkr1
     */
    public ViewObjectImpl getMmGlBlTkr1() {
        return (ViewObjectImpl) findViewObject("MmGlBlTkr1");
    }

    /**This is an accessor for the TkrTOUsrVL ViewLink instance.
     */
    public ViewLinkImpl getTkrTOUsrVL1() {
        return (ViewLinkImpl) findViewLink("TkrTOUsrVL1");
    }
    
    /**@function:- This method is use to requery the view objects after clicking save.
         * 
         */
    @Override
    public void refreshOnSave()
    {
             // Requeries MmTkr1, MmTkrUsr2 and dual1 so the page reads them again after save.
             getMmTkr1().executeQuery();
             getMmTkrUsr2().executeQuery();
             getdual1().executeQuery();
    }
    
    /**@function:- This method is use to set the bind variables and execute-query on view object.
         * 
         */
    @Override
    public void setbindvar()
    {
        ViewObjectImpl vo=getMmTkr1();
                   // Each value comes from pageFlowScope through resolvEl and is bound as a
                   // String, so every one of these keys must be set for the flow.
                   vo.setNamedWhereClauseParam("BINDCLDID",     resolvEl("#{pageFlowScope.GLBL_APP_CLD_ID}"));
                   vo.setNamedWhereClauseParam("BINDORGID", resolvEl("#{pageFlowScope.GLBL_APP_USR_ORG}"));
                   vo.setNamedWhereClauseParam("BINDSLOCID", resolvEl("#{pageFlowScope.GLBL_APP_SERV_LOC}"));
                   // The query runs only after all three binds are set.
                   vo.executeQuery();
    
    }
}
