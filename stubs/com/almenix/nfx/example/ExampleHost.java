// Example host: does the part of the site-building host program, which cannot be had, and nothing
// of the modules' own work. See README.md for how to run it.
package com.almenix.nfx.example;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.DSite;
import com.almenix.nfxcomp.pellalix.module.SecurePageModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.html.Form;

import pellalix.AssetPageElement;
import pellalix.ModuleBase;

/**
 * Usage: ExampleHost [--load FILE] [--edit] [--save FILE] [MODULE@PAGE ...]
 * MODULE is a class name of com.almenix.nfxcomp.pellalix.module (LoginModule ...), ManagerModule or
 * FormsHandlerModule; PAGE a page of the site file named by -Dnfx.site. Every placed module is
 * published into -Dnfx.publishpath.
 */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        DAssetManager am = new DAssetManager();
        List modules = new ArrayList();
        boolean edit = false;
        String save = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--load")) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(args[++i]));
                in.readObject(); // the site's asset table, back into the manager
                modules.addAll((List) in.readObject());
                in.close();
                System.out.println("loaded " + modules.size() + " modules from " + args[i]);
            } else if (args[i].equals("--save")) {
                save = args[++i];
            } else if (args[i].equals("--edit")) {
                edit = true;
            } else {
                ModuleBase module = place(args[i], am);
                if (module != null)
                    modules.add(module);
            }
        }
        // The general settings are shared: every edit is done before anything is published.
        for (Iterator i = modules.iterator(); edit && i.hasNext();) {
            ModuleBase module = (ModuleBase) i.next();
            System.out.println(module.getClass().getSimpleName() + " settings: " + (module.editSettings() ? "OK" : "cancelled"));
        }
        for (Iterator i = modules.iterator(); i.hasNext();)
            publish((ModuleBase) i.next(), am);
        if (save != null) {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(save));
            out.writeObject(am);
            out.writeObject(modules);
            out.close();
            System.out.println("saved " + modules.size() + " modules to " + save);
        }
        System.exit(0);
    }

    /**
     * Installs and drops the module on its page, then asks it for conflicts; a refused module is
     * taken off the page again.
     */
    private static ModuleBase place(String arg, DAssetManager am) throws Exception {
        String name = arg.substring(0, arg.indexOf('@'));
        String page = arg.substring(arg.indexOf('@') + 1);
        String pkg = name.equals("ManagerModule") || name.equals("FormsHandlerModule")
            ? "com.almenix.nfxcomp.formshandler2.module." : "com.almenix.nfxcomp.pellalix.module.";
        ModuleBase module = (ModuleBase) Class.forName(pkg + name).newInstance();
        module.onInstall(am, "files");
        module.onDrop(new DLayout(new DNode(page)), new DRect(0, 0, 200, 100), 0);
        if (!conflictsChecked(module)) {
            module.onFinalize();
            System.out.println("refused " + name + " on " + page);
            return null;
        }
        System.out.println("placed " + name + " on " + page);
        return module;
    }

    private static boolean conflictsChecked(ModuleBase module) throws Exception {
        try {
            return ((Boolean) module.getClass().getMethod("checkConflicts").invoke(module)).booleanValue();
        } catch (NoSuchMethodException e) {
            return true;
        }
    }

    /**
     * Publishes the module on its page: its config XML, the form HTML of a form module, and the
     * page-top tags and the HTML around a secure page.
     */
    private static void publish(ModuleBase module, DAssetManager am) throws IOException {
        String name = module.getClass().getSimpleName();
        String page = ((DLayout) module.reference).page.getPath();
        int pageId = am.AddAsset(new DNode(page));
        module.onPublish(am, pageId);
        System.out.println(name + " on " + page + ": config " + module.getConfigFilePath());
        String base = new File(module.getConfigFilePath()).getParent() + File.separator
            + page.replace('/', '_') + "." + name;
        if (module instanceof AssetPageElement) {
            Form form = new Form();
            form.setName(module.formName);
            form.setAcceptCharset(new DSite().getEncoding());
            ((AssetPageElement) module).addToForm(form, am, pageId);
            write(base + ".form.html", form.toString());
        }
        if (module instanceof SecurePageModule) {
            ((SecurePageModule) module).writePage(am, pageId);
            write(base + ".top.html", module.pageWriter.getHTMLAtTopOfFile());
            write(base + ".around.html", module.drawObj.getHTMLBefore() + "[module]" + module.drawObj.getHTMLAfter());
        }
    }

    private static void write(String path, String text) throws IOException {
        FileWriter out = new FileWriter(path);
        out.write(text);
        out.close();
        System.out.println("  wrote " + path);
    }
}
