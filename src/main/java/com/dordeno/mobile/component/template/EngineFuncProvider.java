/*
 * Implemented by the engine layer; the argument is the path of the template file to inspect.
 */
package com.dordeno.mobile.component.template;

/**
 * The engine side that reads a template file's info; null when the file is not a template.
 */
public interface EngineFuncProvider {
    TemplateInfo getTemplateInfo(String xytPath);
}
