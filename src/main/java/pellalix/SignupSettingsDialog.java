package pellalix;

import com.almenix.nfxcomp.pellalix.module.SignupModule;

import java.awt.HeadlessException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Signup settings dialog that also looks at other signup modules sharing this dialog's selected
 * name.
 */
public final class SignupSettingsDialog 
    extends FieldsSettingsDialog 
{

    public SignupSettingsDialog(
        SignupModule signupModule, 
        JFrame parent, 
        String title, 
        FormDefinition formDefinition, 
        PageSettings pageContext, 
        String pageName
    )
        throws HeadlessException
    {
        super(parent, title, formDefinition, pageContext, pageName);
        this.signupModule = signupModule;
    }
    

    public final boolean isValidInput()
    {        
        Collection signupModules = signupModule.getAllModules();        
        for (Iterator j = signupModules.iterator(); j.hasNext();) 
        {
            SignupModule currentModule = (SignupModule)j.next();
            // The module itself is skipped, as is any module whose selected name differs; a null
            // selectedName there throws.
            if ((currentModule == signupModule) || 
                 !currentModule.getPageSettings().selectedName.equals(fieldsPanel.getSelectedName()))
                continue;
            for (Iterator i = currentModule.pageState.cells.iterator(); i.hasNext();)
            {  
                CellSpec cell = (CellSpec)i.next();
                for (Iterator it = state.cells.iterator(); it.hasNext();)
                {
                    CellSpec ownCell = (CellSpec)it.next();
                    // Names are normalized before they are compared.
                    if (BaseField.normalize(cell.name).equals(BaseField.normalize(ownCell.name)))
                        break;
                }
            }
        }                                 
        // The result is the base-class validation.
        return super.isValidInput();              
    }
   
           
    private SignupModule signupModule;    
}
