-- Filas que ninguna pantalla crea: los cursos y los tres tipos de pregunta predefinidos.
INSERT INTO curso (nombre, version)
  SELECT * FROM (VALUES ('Primero', 0), ('Segundo', 0), ('Tercero', 0), ('Cuarto', 0))
  WHERE NOT EXISTS (SELECT 1 FROM curso);
INSERT INTO tipo_pregunta (codigo, nombre, descripcion, version)
  SELECT * FROM (VALUES
    ('VF', 'Verdadero o falso', 'Elegir si la pregunta es verdadera o falsa', 0),
    ('OM', 'Opcion multiple', 'Elegir la opcion correcta entre varias', 0),
    ('RL', 'Respuesta libre', 'Escribir la respuesta', 0))
  WHERE NOT EXISTS (SELECT 1 FROM tipo_pregunta);
